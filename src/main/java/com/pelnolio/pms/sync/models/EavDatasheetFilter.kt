/*
 * Holds one datasheet filter row that ties an EAV column to a datasheet template, plus the sync
 * flags every Model carries. It fills the BaseDatasheetFilter role through datasheetTemplateId,
 * eavColumnId and getTag. It resolves its column through AppState, either to the column's template
 * or to the column's metadata.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * Here eavColumnId is a non-null Int defaulting to 0, so it is always stored. eavTemplate returns
 * null when the column or its template is missing from the state maps, and getTag returns null
 * rather than an empty string.
 */
data class EavDatasheetFilter(
        override val id: Int = 0,
        @get:JsonProperty("datasheet_template_id")
        override val datasheetTemplateId: Int = 0,
        @get:JsonProperty("eav_column_id")
        override val eavColumnId: Int = 0,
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
) : Model, BaseDatasheetFilter {
    // The template of the column this filter feeds
    @JsonIgnore
    fun eavTemplate(state: AppState): EavTemplate? = state.eavTemplates[state.eavColumns[eavColumnId]?.eavTemplateId]

    // The metadata of the filtered column groups the filters shown together
    @JsonIgnore
    override fun getTag(state: AppState): String? = state.eavColumns[eavColumnId]?.metadata
}
