/*
 * Checks status jobs for progresses, progress services and inspections, and the schedule filters
 * for requests and inspections, each driven through ActionCreator with waits on the store.
 */
package br.com.pelnolio.pms.jobs

import com.pelnolio.pms.sync.models.payloads.Period
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import java.text.SimpleDateFormat
import org.junit.Assert.assertEquals
import org.junit.Test

class StatusJobsTest : JobTest() {

    @Test
    fun progressCancelIsSentOnSync() {
        signIn()
        val progress = state.progresses.values.first()
        actions.cancelProgress(progress)
        // Cancelling first only marks the progress as pending; the sync then sends it.
        until { it.progresses.getValue(progress.id).pendingCancel }
        actions.syncProgresses()
        until { !it.progresses.getValue(progress.id).pendingCancel }
        assertEquals(3, state.progresses.getValue(progress.id).progressStatusId)
    }

    @Test
    fun progressServiceDoneIsSent() {
        signIn()
        val service = state.progressServices.values.first()
        actions.doneProgressService(service)
        // No sync call is made here: the done action is expected to reach the server by itself,
        // clearing pendingComplete and moving the status id off 1.
        until { !it.progressServices.getValue(service.id).pendingComplete && it.progressServices.getValue(service.id).progressServiceStatusId != 1 }
    }

    @Test
    fun progressServiceCancelIsSentOnSync() {
        signIn()
        val service = state.progressServices.values.first()
        actions.cancelProgressService(service)
        until { it.progressServices.getValue(service.id).pendingCancel }
        actions.syncProgressServices()
        until { !it.progressServices.getValue(service.id).pendingCancel }
    }

    @Test
    fun inspectionApproveAndReject() {
        signIn()
        val inspect = state.inspects.values.first()
        actions.approveInspect(inspect)
        until { it.inspects.getValue(inspect.id).inspectStatusId == 2 && !it.inspects.getValue(inspect.id).pendingApprove }
        // The reject is built from the state as refreshed after approval, not from the first copy.
        actions.rejectInspect(state.inspects.getValue(inspect.id))
        until { it.inspects.getValue(inspect.id).inspectStatusId == 3 && !it.inspects.getValue(inspect.id).pendingReject }
    }

    @Test
    fun scheduleFilterFindsPlannedRequestsAndInspections() {
        signIn()
        val format = SimpleDateFormat("yyyy-MM-dd")
        // A one-month period, parsed in the default time zone.
        val may = Period(format.parse("2024-05-01"), format.parse("2024-05-31"))
        actions.filterBySchedule(ScheduleFilter(1, may, "request", "requests"))
        until { it.scheduleRequestsMap.containsKey(1) }
        actions.filterInspectBySchedule(ScheduleFilter(1, may, "request", "inspections"))
        // The test waits for an entry under key 1 in each schedule map.
        until { it.scheduleInspectsMap.containsKey(1) }
    }
}
