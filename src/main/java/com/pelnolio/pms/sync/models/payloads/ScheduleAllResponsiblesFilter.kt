/*
 * Holds the same fields as ScheduleFilter except responsibleId.
 */
package com.pelnolio.pms.sync.models.payloads

data class ScheduleAllResponsiblesFilter(
    val period: Period,
    val scheduleType: String,
    val name: String,
)
