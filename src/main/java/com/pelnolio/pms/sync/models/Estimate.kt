/*
 * Holds one estimate as synced through Jackson. It refers to its request and its status by
 * nullable ids, and its helpers look the status up in AppState and test its i18nId.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * updatedAtValue is computed from updatedAt only when no value is passed, and a null updatedAt
 * gives 0, so such rows sort first in ascending order. A copy that changes updatedAt keeps the old
 * updatedAtValue unless both are passed.
 */
data class Estimate(
        override val id: Int = 0,
        @get:JsonProperty("request_id")
        val requestId: Int? = null,
        @get:JsonProperty("estimate_status_id")
        val estimateStatusId: Int? = null,
        @get:JsonProperty("number")
        val number: Int? = null,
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
        var _id: Long = id.toLong(),
        // updatedAt in milliseconds, for ordering in queries
        @JsonIgnore val updatedAtValue: Long = updatedAt?.time ?: 0L
) : Model {
    /**
     * Returns null when no status in state.estimateStatuses matches estimateStatusId.
     */
    @JsonIgnore
    fun getStatus(state: AppState): EstimateStatus? = state.estimateStatuses[estimateStatusId]

    /**
     * An unresolved status gives false rather than an error; isAuthorized behaves the same way.
     */
    @JsonIgnore
    fun isInProgress(state: AppState): Boolean = getStatus(state)?.i18nId == "progress"

    @JsonIgnore
    fun isAuthorized(state: AppState): Boolean = getStatus(state)?.i18nId == "authorized"
}
