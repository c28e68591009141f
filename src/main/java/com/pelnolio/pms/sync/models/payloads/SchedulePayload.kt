package com.pelnolio.pms.sync.models.payloads

/**
 * The items found for a schedule filter, keyed by id, for the module name.
 */
data class SchedulePayload(
    val name: String,
    val scheduleResult: Map<Int, Any>,
)
