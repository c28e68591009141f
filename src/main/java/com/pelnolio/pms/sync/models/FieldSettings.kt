/*
 * Describes which desktop and mobile views hide one field of one table, along with the sync state
 * flags that Model requires. With every default, a record is visible everywhere, active, and not
 * dirty, new, pending destroy, errored or discarded.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonRootName
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * Jackson writes each annotated getter under its snake case name; id, active, dirty, new, discard
 * and _id keep their Kotlin names. The Z in the date pattern is a quoted literal, so no zone
 * offset is read or written. Because _id is in the primary constructor, it counts in equals and
 * hashCode, and copy keeps it. For example, copy(id = 5) on a record whose _id is 3 still has _id
 * 3.
 */
@JsonRootName("field_settings")
data class FieldSettings(
        override val id: Int = 0,
        @get:JsonProperty("table")
        val table: String? = null,
        @get:JsonProperty("field")
        val field: String? = null,
        @get:JsonProperty("hide_on_form")
        val hideOnForm: Boolean = false,
        @get:JsonProperty("hide_on_grid")
        val hideOnGrid: Boolean = false,
        @get:JsonProperty("hide_on_side_panel")
        val hideOnSidePanel: Boolean = false,
        @get:JsonProperty("hide_on_card_mobile")
        val hideOnCardMobile: Boolean = false,
        @get:JsonProperty("hide_on_item_mobile")
        val hideOnItemMobile: Boolean = false,
        @get:JsonProperty("hide_on_details_mobile")
        val hideOnDetailsMobile: Boolean = false,
        @get:JsonProperty("hide_on_form_mobile")
        val hideOnFormMobile: Boolean = false,
        @get:JsonProperty("hide_on_review_mobile")
        val hideOnReviewMobile: Boolean = false,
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
        // Local row id; defaults to the server id
        var _id: Long = id.toLong()) : Model
