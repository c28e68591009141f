package com.pelnolio.pms.sync.models.payloads

/**
 * The items of module name planned for one responsible within period; scheduleType is the
 * schedule setting of the subproject ("request", "scoping" or "progress").
 */
data class ScheduleFilter(
    val responsibleId: Int,
    val period: Period,
    val scheduleType: String,
    val name: String,
)
