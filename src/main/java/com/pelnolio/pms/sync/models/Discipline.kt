/*
 * Holds one discipline record, mapped to JSON by Jackson with snake_case keys for the timestamps
 * and sync flags and a fixed millisecond date pattern. The same object is stored locally through
 * DisciplineCursor under _id. _id starts as a copy of id and is replaced by the key the store
 * returns on each put.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * The quoted 'Z' in the date pattern is matched as a literal character, not parsed as a zone
 * offset. toString falls back to an empty string, so a null description never shows as the text
 * null.
 */
data class Discipline(
        override val id: Int = 0,
        @get:JsonProperty("description")
        val description: String? = null,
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
    // The option text in pickers
    override fun toString(): String = description ?: ""
}
