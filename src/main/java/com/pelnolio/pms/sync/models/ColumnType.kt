package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The kind of a flexible column, named by description ("string", "picture", "formula", ...).
 */
data class ColumnType(
        val id: Int = 0,
        @get:JsonProperty("description")
        val description: String? = null,
        var _id: Long = id.toLong()
) {
    @get:JsonIgnore
    @get:JvmName("isRenderableType")
    val isRenderable: Boolean
        get() = isRenderable(id)

    @JsonIgnore
    fun isRenderable(): Boolean = isRenderable

    companion object {
        // Only known types (positive ids) have a view in the forms
        fun isRenderable(columnTypeId: Int): Boolean = columnTypeId > 0
    }
}
