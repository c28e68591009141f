/*
 * Holds one section of an EAV template with its title and position, plus a visible flag and a map
 * of its columns that JSON ignores; the cursor stores visible but not the columns. The update
 * methods never change this object: each returns a copy with one column replaced, so callers must
 * keep the result. updateVisibility also recomputes the section's own visible flag from its
 * columns, while updateMandatory leaves it as it is.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

data class EavSection(
        override val id: Int = 0,
        @get:JsonProperty("eav_template_id")
        val eavTemplateId: Int? = null,
        @get:JsonProperty("title")
        val title: String? = null,
        @get:JsonProperty("position")
        val position: Double = 0.0,
        @JsonIgnore val visible: Boolean = true,
        @JsonIgnore val columns: Map<Int, EavColumn> = emptyMap(),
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
    // A copy in which the column, when present, has the given mandatory flag
    @JsonIgnore
    fun updateMandatory(columnId: Int, mandatory: Boolean): EavSection {
        // An unknown id, including any id when columns is empty, returns this instance unchanged.
        val column = columns[columnId] ?: return this
        return copy(columns = columns + (columnId to column.copy(mandatory = mandatory)))
    }

    // A copy in which the column, when present, has the given visibility; the section stays
    // visible while any of its columns is
    @JsonIgnore
    fun updateVisibility(columnId: Int, visible: Boolean): EavSection {
        val column = columns[columnId] ?: return this
        val newColumns = columns + (columnId to column.copy(visible = visible))
        // Example: with columns 1 and 2 visible, hiding 1 keeps the section visible through 2.
        // Hiding 2 as well makes it hidden, and showing either column again makes it visible.
        return copy(columns = newColumns, visible = newColumns.values.any { it.visible })
    }
}
