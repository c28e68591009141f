/*
 * Holds the active schedule filter and its result. Setting a filter keeps the previous
 * scheduleResult, which stays until SCHEDULE_RESULT replaces it or CLEAR_SCHEDULE_FILTER clears
 * all three fields together.
 */
package br.com.pelnolio.pms.reducers

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import com.pelnolio.pms.sync.models.payloads.SchedulePayload

/**
 * One schedule filter is active at a time; its result arrives with SCHEDULE_RESULT.
 */
class ScheduleFilterReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * Setting the per-responsible filter drops any all-responsibles filter.
     */
    @Reduce("FILTER_BY_SCHEDULE")
    fun filterBySchedule(state: AppState, payload: ScheduleFilter): AppState =
        state.copy(scheduleFilter = payload, scheduleAllResponsiblesFilter = null)

    /**
     * Inspection schedule filters share the same field and clearing rule as the general filter.
     */
    @Reduce("FILTER_INSPECTS_BY_SCHEDULE")
    fun filterInspectsBySchedule(state: AppState, payload: ScheduleFilter): AppState =
        filterBySchedule(state, payload)

    /**
     * Setting the all-responsibles filter drops any per-responsible filter.
     */
    @Reduce("FILTER_BY_SCHEDULE_ALL_RESPONSIBLES")
    fun filterByScheduleAllResponsibles(state: AppState, payload: ScheduleAllResponsiblesFilter): AppState =
        state.copy(scheduleFilter = null, scheduleAllResponsiblesFilter = payload)

    /**
     * Only the result field is taken from the payload; both filters stay as they are.
     */
    @Reduce("SCHEDULE_RESULT")
    fun scheduleResult(state: AppState, payload: SchedulePayload): AppState =
        state.copy(scheduleResult = payload.scheduleResult)

    @Reduce("CLEAR_SCHEDULE_FILTER")
    fun clearScheduleFilter(state: AppState, payload: Any?): AppState =
        state.copy(scheduleFilter = null, scheduleAllResponsiblesFilter = null, scheduleResult = null)
}
