/*
 * Implements DropFormulaPayload for a FlexibleEditable and adds read-only variableColumn and
 * resultColumn. The flexible, formula and variables properties stay reassignable.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.base.FlexibleEditable

data class FlexibleDropFormulaPayload(
        var flexible: FlexibleEditable,
        val variableColumn: EavColumn,
        val resultColumn: EavColumn,
        override var formula: Formula,
        override var variables: MutableMap<String, Any>) : DropFormulaPayload
