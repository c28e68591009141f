/*
 * Checks the search and schedule parts of AppState. SEARCH stores the query, SEARCH_RESULT merges
 * the found records into their module map and keeps the matches apart in searchResult, and
 * CLEAR_SEARCH sets both back to null. The schedule test does the same for a filter, its result
 * map and its reset.
 */
package br.com.pelnolio.pms.reducers

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.models.payloads.Period
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import com.pelnolio.pms.sync.models.payloads.SchedulePayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

class SearchAndScheduleReducerTest {

    @Test
    fun searchResultStandsInForTheModuleUntilCleared() {
        val store = ReducerStore(AppState(stateStarted = true, requests = mapOf(1 to Request(id = 1))))
        val search = Search("requests", "pump")

        assertEquals(search, store.dispatch("SEARCH", search).search)
        val found = Request(id = 2, reason = "pump")
        // The payload carries the whole module map under "requests" plus the matches alone.
        // searchResult takes only the match keys, {2}, while requests gains record 2.
        val state = store.dispatch("SEARCH_RESULT",
            ChangeStatePayload(mapOf("requests" to mapOf(1 to Request(id = 1), 2 to found)), mapOf(2 to found)))
        assertEquals(setOf(2), state.searchResult?.keys)
        assertEquals(found, state.requests[2])

        val cleared = store.dispatch("CLEAR_SEARCH")
        assertNull(cleared.search)
        assertNull(cleared.searchResult)
    }

    @Test
    fun scheduleFilterAndResult() {
        val store = ReducerStore()
        // The period runs from 0 to 86 400 000 ms, one day after the epoch.
        val filter = ScheduleFilter(4, Period(Date(0), Date(86_400_000)), "request", "requests")
        val scheduled = Request(id = 3)

        assertEquals(filter, store.dispatch("FILTER_BY_SCHEDULE", filter).scheduleFilter)
        val state = store.dispatch("SCHEDULE_RESULT", SchedulePayload("requests", mapOf(3 to scheduled)))
        assertEquals(mapOf(3 to scheduled), state.scheduleRequestsMap)

        // Clearing sets scheduleFilter to null but resets scheduleRequestsMap to an empty map, not
        // to null.
        val cleared = store.dispatch("CLEAR_SCHEDULE_FILTER")
        assertNull(cleared.scheduleFilter)
        assertEquals(emptyMap<Int, Request>(), cleared.scheduleRequestsMap)
    }
}
