/*
 * A start equal to the end counts as valid; RequestSchedule falls back whenever valid() is false.
 */
package com.pelnolio.pms.sync.models.payloads

import java.util.Date

data class Period(
    val startDate: Date?,
    val endDate: Date?,
) {
    // Both ends set and in order
    fun valid(): Boolean = startDate != null && endDate != null && !endDate.before(startDate)
}
