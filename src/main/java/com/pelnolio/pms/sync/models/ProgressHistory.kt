/*
 * Holds one dated history row of a progress, with daily and accumulated quantity, progress and
 * hours, crew data and sync flags. Jackson maps it to and from JSON, taking snake_case names from
 * the getter annotations and leaving draft out. It implements History by exposing progressId as
 * the parent id and by offering a copy that replaces only the daily figures and the draft flag.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.LocalDate
import java.util.Date

/**
 * _id defaults to id converted to Long, so a history with id 42 is stored under _id 42 unless
 * another value is passed. The date patterns quote the Z, so it is written as a literal letter
 * rather than computed from an offset.
 */
data class ProgressHistory(
        override val id: Int = 0,
        @get:JsonProperty("progress_id")
        val progressId: Int = 0,
        override val date: LocalDate = LocalDate.now(),
        @get:JsonProperty("daily_quantity")
        override val dailyQuantity: Double? = null,
        @get:JsonProperty("daily_progress")
        override val dailyProgress: Double? = null,
        @get:JsonProperty("daily_hours")
        override val dailyHours: Double? = null,
        @get:JsonProperty("accumulated_quantity")
        override val accumulatedQuantity: Double? = null,
        @get:JsonProperty("accumulated_progress")
        override val accumulatedProgress: Double? = null,
        @get:JsonProperty("accumulated_hours")
        override val accumulatedHours: Double? = null,
        @get:JsonProperty("crew_size")
        override val crewSize: Int = 0,
        override val crews: Int = 0,
        @get:JsonProperty("working_hours")
        override val workingHours: Double = 0.0,
        @get:JsonProperty("value2")
        val value2: Double? = null,
        @JsonIgnore override val draft: Boolean = false,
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
) : History {
    // Lets generic History code find the owning progress without knowing this concrete type.
    override val parentId: Int
        get() = progressId

    // copy carries every other field over unchanged, including id and _id, so the result still
    // refers to the same stored row.
    override fun baseHistoryCopy(dailyProgress: Double, dailyQuantity: Double?, dailyHours: Double, draft: Boolean): History =
            copy(dailyProgress = dailyProgress, dailyQuantity = dailyQuantity, dailyHours = dailyHours, draft = draft)
}
