/*
 * Answers schedule filters from the local ObjectBox store, with no network call. Each handler
 * loads a whole box, keeps what falls within the period and passes the result, keyed by id, to
 * scheduleResult under the filter's name. The request filters, for one responsible or for all,
 * share requests and differ only in passing an id or null.
 */
package br.com.pelnolio.pms.middlewares.rest.storage

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.payloads.Period
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import com.pelnolio.pms.sync.models.payloads.SchedulePayload
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox
import com.pelnolio.pms.sync.storage.objectbox.Queries

import java.util.Date

/**
 * Finds the stored requests planned within a period, by the dates and responsible of the schedule
 * type ("request", "scoping" or "progress"), and the inspections dated within it.
 */
class ScheduleFilterStorageMiddleware : BaseAnnotatedMiddleware<AppState>() {

    /**
     * Requests for the filter's responsible.
     */
    @AfterAction(action = "FILTER_BY_SCHEDULE")
    fun filterBySchedule(state: AppState, action: Action<ScheduleFilter>) {
        // Without a filter, nothing is dispatched.
        val filter = action.payload ?: return
        // The filter name also names the module whose records are counted per request.
        scheduleResult(filter.name, requests(filter.period, filter.scheduleType, filter.responsibleId, filter.name))
    }

    @AfterAction(action = "FILTER_BY_SCHEDULE_ALL_RESPONSIBLES")
    fun filterByScheduleAllResponsibles(state: AppState, action: Action<ScheduleAllResponsiblesFilter>) {
        val filter = action.payload ?: return
        // Null stands for every responsible.
        scheduleResult(filter.name, requests(filter.period, filter.scheduleType, null, filter.name))
    }

    /**
     * Inspections are filtered by their one date.
     */
    @AfterActions(filter = ["FILTER_INSPECTS_BY_SCHEDULE"])
    fun filterInspectsBySchedule(state: AppState, action: Action<ScheduleFilter>) {
        val filter = action.payload ?: return
        // The inspection date is passed as both start and end, so within asks whether that day
        // lies in the period. ALL_RESPONSIBLES keeps every responsible's inspections, and a
        // missing store gives an empty list.
        val inspects = ObjectBox.boxStore?.boxFor(Inspect::class.java)?.query()?.build()?.find().orEmpty().filter {
            (filter.responsibleId == ScheduleLayout.ALL_RESPONSIBLES || it.responsibleId == filter.responsibleId) && within(it.inspectDate, it.inspectDate, filter.period)
        }
        // Keyed by inspection id, like the request results.
        scheduleResult(filter.name, inspects.associateBy { it.id })
    }

    /**
     * A null responsible takes the requests of every responsible. Each request counts its records of
     * the module name ("scopes" or "progresses"), as the feeds do.
     */
    private fun requests(period: Period, scheduleType: String, responsibleId: Int?, name: String): Map<Int, Request> {
        // Counts are keyed by request id. Any other name gives no counts, so every request gets 0.
        val counts = when (name) {
            "scopes" -> Queries.getRequestSortData(Scope::class.java)
            "progresses" -> Queries.getRequestSortData(Progress::class.java)
            else -> emptyList()
        }.associate { it.requestId to it.count }
        // Loads every request and filters in memory. A missing store gives no requests.
        return ObjectBox.boxStore?.boxFor(Request::class.java)?.query()?.build()?.find().orEmpty().filter {
            // Any other schedule type, "request" included, uses the request's own dates and
            // responsible.
            val (start, end, responsible) = when (scheduleType) {
                "scoping" -> Triple(it.scopingStartDate, it.scopingEndDate, it.scopingResponsibleId)
                "progress" -> Triple(it.performanceStartDate, it.performanceEndDate, it.performanceResponsibleId)
                else -> Triple(it.requestStartDate, it.requestEndDate, it.requestResponsibleId)
            }
            (responsibleId == null || responsible == responsibleId) && within(start, end, period)
        }.map { it.copy(count = counts[it.id] ?: 0) }.associateBy { it.id }
    }

    /**
     * True when the dates overlap the period; undated items are left out.
     */
    private fun within(start: Date?, end: Date?, period: Period): Boolean {
        // Both dates are needed, so an item with only a start date is left out.
        if (start == null || end == null) return false
        // The item must start no later than the period ends and end no earlier than it starts. A
        // missing period bound is open. For example, an item from day 5 to 10 with a period from
        // day 8 to 20 is kept, because 5 is not after 20 and 10 is not before 8. With a period
        // from day 11 to 20 it is dropped, because 10 is before 11. Equal days count as inside.
        return (period.endDate == null || !start.after(period.endDate)) && (period.startDate == null || !end.before(period.startDate))
    }

    /**
     * The values may be of any record type, so requests and inspections share one payload.
     */
    private fun scheduleResult(name: String, result: Map<Int, Any>) {
        ActionCreator.instance.scheduleResult(SchedulePayload(name, result))
    }
}
