/*
 * Computes a work item's progress from the history records kept in AppState. Records are found
 * through historyName and kept only when their parentId equals this item's id. Drafts and records
 * pending deletion are left out. The latest record by date supplies the actual values. When a
 * history is saved, calculateHistory uses getHistoryDailyQuantity and
 * recalculateAccumulatedQuantity to fill in its daily fields. Every method reads the state on each
 * call and caches nothing.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import org.threeten.bp.LocalDate

interface BaseProgress : FlexibleEditable {
    // fields
    val quantity: Double?
    val workingHours: Double?
    val crews: Int
    val crewSize: Int
    val histories: List<History>?
    val historyName: String?

    // virtual functions
    @JsonIgnore
    fun isDone(state: AppState): Boolean

    @JsonIgnore
    fun lastHistory(state: AppState): History? = histories(state)?.maxByOrNull { it.date }

    @JsonIgnore
    fun lastHistoryDate(state: AppState): LocalDate? = lastHistory(state)?.date

    @JsonIgnore
    fun isCanceled(state: AppState): Boolean

    // Histories of this progress that are neither drafts nor pending deletion
    @JsonIgnore
    fun histories(state: AppState): List<History>? {
        // A null historyName returns null rather than an empty list, so callers fall back to their
        // 0.0 defaults.
        val historyName = historyName ?: return null
        return state.histories(historyName)
                ?.filter { it.parentId == id && !it.draft && !it.pendingDestroy }
    }

    @JsonIgnore
    fun getDraftHistory(state: AppState): History? {
        val historyName = historyName ?: return null
        // Picks the last matching draft in state order, not by date, and does not exclude drafts
        // pending deletion.
        return state.histories(historyName)
                ?.lastOrNull { it.parentId == id && it.draft }
    }

    @JsonIgnore
    fun isExtra(): Boolean

    @JsonIgnore
    fun canShowHistories(state: AppState): Boolean

    @JsonIgnore
    fun canEditHistories(state: AppState): Boolean

    @JsonIgnore
    fun canCancel(state: AppState): Boolean

    @JsonIgnore
    fun canDelete(state: AppState): Boolean

    @JsonIgnore
    fun canDuplicate(state: AppState): Boolean

    @JsonIgnore
    fun canEdit(state: AppState): Boolean

    @JsonIgnore
    fun unit(state: AppState): String {
        return ""
    }

    @JsonIgnore
    fun calculateHistory(state: AppState, history: History, isNew: Boolean): History {
        // A stored dailyQuantity is kept as it is and is only computed when it is null.
        val dailyQuantity = history.dailyQuantity ?: getHistoryDailyQuantity(state, history, isNew)

        // Fraction of the total quantity, e.g. 25 of 200 gives 0.125; a missing value on either
        // side, or a total of 0, gives 0.0.
        val dailyProgress = quantity?.takeIf { it != 0.0 }?.let { dailyQuantity?.div(it) } ?: 0.0

        // For example, 2 crews of 4 working 8 hours give 64.
        val dailyHours = history.crewSize * history.crews * history.workingHours

        // Clearing draft makes the result count in histories() and in every sum built on it.
        return history.baseHistoryCopy(
                dailyProgress = dailyProgress,
                dailyQuantity = dailyQuantity,
                dailyHours = dailyHours,
                draft = false)
    }

    // New histories take the difference to the current quantity; edited ones adjust
    // their stored daily quantity by the change in accumulated quantity
    @JsonIgnore
    fun getHistoryDailyQuantity(state: AppState, history: History, isNew: Boolean): Double? {
        val accumulatedQuantity = recalculateAccumulatedQuantity(
                state, history.accumulatedProgress, history.dailyQuantity, isNew)

        if (isNew) {
            // For example, progress 0.5 of a quantity of 200 gives 100, and with 60 already
            // reached the daily amount is 40.
            return accumulatedQuantity - actualQuantity(state)
        }

        // The edited record is matched by id among committed histories, and with no match the
        // result is 0.0.
        val previousHistory = histories(state)?.associateBy { it.id }?.get(history.id)
        // For example, an accumulated 80 against a stored 60, with a stored daily amount of 20,
        // gives 40.
        val difference = history.accumulatedQuantity?.minus(previousHistory?.accumulatedQuantity ?: 0.0) ?: 0.0
        return previousHistory?.dailyQuantity?.plus(difference) ?: 0.0
    }

    @JsonIgnore
    fun calculateMinPercentageForInputValidation(state: AppState): Double {
        val history = lastHistory(state)
        // A stored accumulatedProgress is preferred, and a null or 0 quantity turns the ratio's
        // NaN or infinity into 0.0.
        return history?.accumulatedProgress
                ?: ((history?.accumulatedQuantity ?: 0.0) / (quantity ?: 0.0))
                        .let { if (it.isNaN() || it.isInfinite()) 0.0 else it }
    }

    @JsonIgnore
    fun recalculateAccumulatedQuantity(state: AppState, accumulatedProgress: Double?, dailyQuantity: Double?, isNewHistory: Boolean = true): Double {
        // Progress 0.25 of 200 gives 50. Otherwise the daily amount is added to the last
        // accumulated value for a new record, or to the penultimate one for an edit, so the last
        // record's own amount is not counted twice.
        return accumulatedProgress?.times(quantity ?: 0.0)
                ?: (dailyQuantity?.plus(if (isNewHistory)
            (lastHistory(state)?.accumulatedQuantity ?: 0.0)
        else
            penultimateQuantity(state)) ?: 0.0)
    }

    @JsonIgnore
    fun accumulatedHours(state: AppState): Double {
        var progress = 0.0
        // Adds up the stored daily values, while the actual* methods read the last record's stored
        // totals, so the two can differ.
        histories(state)?.forEach { progress += it.dailyHours ?: 0.0 }
        return progress
    }

    @JsonIgnore
    fun accumulatedQuantity(state: AppState): Double {
        var progress = 0.0
        histories(state)?.forEach { progress += it.dailyQuantity ?: 0.0 }
        return progress
    }

    @JsonIgnore
    fun accumulatedProgress(state: AppState): Double {
        var progress = 0.0
        histories(state)?.forEach { progress += it.dailyProgress ?: 0.0 }
        return progress
    }

    @JsonIgnore
    fun actualHours(state: AppState): Double = lastHistory(state)?.accumulatedHours ?: 0.0

    @JsonIgnore
    fun actualProgress(state: AppState): Double = lastHistory(state)?.accumulatedProgress ?: 0.0

    @JsonIgnore
    fun actualQuantity(state: AppState): Double = lastHistory(state)?.accumulatedQuantity ?: 0.0

    @JsonIgnore
    fun penultimateQuantity(state: AppState): Double {
        val actualQuantity = actualQuantity(state)
        val lastDailyQuantity = lastHistory(state)?.dailyQuantity ?: 0.0
        // For example, an actual 100 with a last daily 30 gives 70, and a last daily of 120 is
        // clamped to 0.
        return if (actualQuantity <= lastDailyQuantity) 0.0 else actualQuantity - lastDailyQuantity
    }

    @JsonIgnore
    fun penultimateProgress(state: AppState): Double {
        val actualProgress = actualProgress(state)
        val lastDailyProgress = lastHistory(state)?.dailyProgress ?: 0.0
        return if (actualProgress <= lastDailyProgress) 0.0 else actualProgress - lastDailyProgress
    }
}
