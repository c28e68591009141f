package com.pelnolio.pms.sync.models

/**
 * The datasheet filter columns of one template and tag, shown as one column in a form.
 */
data class DatasheetFilterGroup(
        val eavTemplateId: Int,
        val category: String,
        val order: Double,
        val sectionId: Int,
        val filters: List<EavColumn>
)
