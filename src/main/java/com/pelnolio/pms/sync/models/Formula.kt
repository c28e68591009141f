/*
 * Holds one formula as exchanged in JSON and kept locally: its equation text, the ids of an EAV
 * column and template, a column field name, a category and its FormulaField entries. Jackson maps
 * the snake_case names and the millisecond date strings. mergeColumnsWithVariables builds a
 * name-to-value map from a record's formula fields, taken from FlexibleEditable, with the given
 * variables laid over them. _id, the store key, starts equal to id.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * The Kotlin map + in mergeColumnsWithVariables keeps the right-hand entry on duplicate keys, so
 * fields {a=1, b=2} with variables {b=5} give {a=1, b=5}. equation is non-null with an
 * empty-string default. formulaFields defaults to an empty list and is not written by
 * FormulaCursor.
 */
data class Formula(
        override val id: Int = 0,
        val description: String? = null,
        val name: String? = null,
        val equation: String = "",
        @get:JsonProperty("eav_column_id")
        val eavColumnId: Int? = null,
        @get:JsonProperty("eav_template_id")
        val eavTemplateId: Int? = null,
        @get:JsonProperty("eav_column_field")
        val eavColumnField: String? = null,
        val category: String? = null,
        @get:JsonProperty("formula_fields")
        val formulaFields: List<FormulaField> = emptyList(),
        @get:JsonProperty("updated_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        override val updatedAt: Date? = null,
        @get:JsonProperty("created_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        override val createdAt: Date? = null,
        override val active: Boolean = true,
        override val dirty: Boolean = false,
        override val new: Boolean = false,
        @get:JsonProperty("pending_destroy")
        override val pendingDestroy: Boolean = false,
        @get:JsonProperty("sync_error")
        override val syncError: Boolean = false,
        override val discard: Boolean = false,
        var _id: Long = id.toLong()
) : Model {
    // The record's formula fields with the typed-in variables on top
    @JsonIgnore
    fun mergeColumnsWithVariables(state: AppState, flexible: FlexibleEditable, variables: Map<String, Any>): Map<String, Any?> =
            flexible.getFormulaFields(state) + variables
}
