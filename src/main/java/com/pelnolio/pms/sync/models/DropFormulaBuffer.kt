package com.pelnolio.pms.sync.models

/**
 * The inputs and result of a drop formula while its form is open.
 */
data class DropFormulaBuffer(
        val formulaId: Int,
        val resultColumnId: Int,
        val variables: MutableMap<String, Any>,
        val result: Double?
)
