/*
 * Holds the visibility and mandatory formula lists, both empty by default.
 */
package com.pelnolio.pms.sync.models.payloads

import com.pelnolio.pms.sync.models.Formula

data class FormulasStatePayload(
    val visibilityFormulaState: List<Formula> = emptyList(),
    val mandatoryFormulaState: List<Formula> = emptyList(),
)
