/*
 * Holds a column type record from the sync API; ColumnTypeCursor stores only id, description and
 * the _id key, so the dates and sync flags are not kept in the store.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * The kind of a flexible column, named by description ("string", "picture", "formula", ...).
 */
data class ColumnType(
        override val id: Int = 0,
        @get:JsonProperty("description")
        val description: String? = null,
        @get:JsonProperty("updated_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        override val updatedAt: Date? = null,
        override val createdAt: Date? = null,
        override val active: Boolean = true,
        override val dirty: Boolean = false,
        override val new: Boolean = false,
        override val pendingDestroy: Boolean = false,
        override val syncError: Boolean = false,
        override val discard: Boolean = false,
        var _id: Long = id.toLong()
) : Model {
    /**
     * The JVM getter is renamed because isRenderable() would otherwise clash with the function
     * below. Delegates to the companion: id 3 gives true, the default id 0 gives false.
     */
    @get:JsonIgnore
    @get:JvmName("isRenderableType")
    val isRenderable: Boolean
        get() = isRenderable(id)

    @JsonIgnore
    fun isRenderable(): Boolean = isRenderable

    /**
     * Lets callers holding only a column type id check it without loading a ColumnType.
     */
    companion object {
        // Only known types (positive ids) have a view in the forms
        fun isRenderable(columnTypeId: Int): Boolean = columnTypeId > 0
    }
}
