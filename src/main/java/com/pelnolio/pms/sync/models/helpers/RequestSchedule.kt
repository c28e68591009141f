/*
 * Works out each stage's effective period and responsible on every call, from fields it never
 * changes.
 */
package com.pelnolio.pms.sync.models.helpers

import com.pelnolio.pms.sync.models.payloads.Period

/**
 * The three planned periods of a request with their responsibles. Scoping and performance fall
 * back to the request's own period and responsible when theirs are not set.
 */
data class RequestSchedule(
    val requestPeriod: Period,
    val scopePeriod: Period,
    val progressPeriod: Period,
    val requestResponsibleId: Int?,
    val scopeResponsibleId: Int?,
    val progressResponsibleId: Int?,
) {
    /**
     * A scope period missing an end, or ending before it starts, falls back; the request period is
     * returned even when it is not valid itself.
     */
    fun scopingPeriod(): Period = if (scopePeriod.valid()) scopePeriod else requestPeriod

    fun performancePeriod(): Period = if (progressPeriod.valid()) progressPeriod else requestPeriod

    /**
     * Falls back on null only, so an id of 0 is kept.
     */
    fun scopingResponsibleId(): Int? = scopeResponsibleId ?: requestResponsibleId

    fun performanceResponsibleId(): Int? = progressResponsibleId ?: requestResponsibleId
}
