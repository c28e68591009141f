/*
 * Declares the fields that every daily work record shares, so callers can read daily figures,
 * running accumulated totals and crew data without knowing the concrete type. The daily and
 * accumulated figures may be null, while crewSize, crews and workingHours always have a value.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.sync.models.base.Model
import org.threeten.bp.LocalDate

/**
 * One day of work reported on a progress or progress service (the parent).
 */
interface History : Model {
    @get:JsonIgnore
    val parentId: Int
    val date: LocalDate
    val draft: Boolean
    val dailyQuantity: Double?
    val dailyProgress: Double?
    val dailyHours: Double?
    val accumulatedQuantity: Double?
    val accumulatedProgress: Double?
    val accumulatedHours: Double?
    val crewSize: Int
    val crews: Int
    val workingHours: Double

    fun baseHistoryCopy(dailyProgress: Double, dailyQuantity: Double?, dailyHours: Double, draft: Boolean): History
}
