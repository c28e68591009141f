/*
 * Implements DropFormulaPayload with an optional ProgressHistory and ProgressServiceHistory that
 * both default to null, so callers may set either, both or neither.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressServiceHistory

data class ProgressDropFormulaPayload(
    val progressHistory: ProgressHistory? = null,
    val progressServiceHistory: ProgressServiceHistory? = null,
    override var formula: Formula,
    override var variables: MutableMap<String, Any>) : DropFormulaPayload
