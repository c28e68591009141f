/*
 * Drives the reducer directly, with no server, to check how a downloaded batch merges into stored
 * records and how sync dates are cleared.
 */
package br.com.pelnolio.pms.reducers

import br.com.pelnolio.pms.models.payloads.RefreshStatePayload
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inactive
import com.pelnolio.pms.sync.models.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class BatchMergeReducerTest {

    @Test
    fun aDownloadedBatchIsMergedIntoTheState() {
        val old = Date(1_000)
        val new = Date(2_000)
        val store = ReducerStore(AppState(stateStarted = true, requests = mapOf(
            1 to Request(id = 1, reason = "stored", updatedAt = old),
            2 to Request(id = 2, reason = "edited here", dirty = true, updatedAt = old),
            3 to Request(id = 3, reason = "stored newer", updatedAt = new),
            4 to Request(id = 4, reason = "deactivated", updatedAt = old)
        )))
        val syncDate = Date(3_000)

        // Record 1: the server copy is newer, so it replaces the stored one. 2: the local edit is
        // dirty, so it stays. 3: the stored copy is newer, so it stays. 4: listed as inactive, so
        // it is removed. 5: new, so it is added.
        val state = store.dispatch("REFRESH_APP_STATE", RefreshStatePayload<Request>(
            "requests",
            mapOf<Any, Request>(
                1 to Request(id = 1, reason = "from server", updatedAt = new),
                2 to Request(id = 2, reason = "from server", updatedAt = new),
                3 to Request(id = 3, reason = "older from server", updatedAt = old),
                5 to Request(id = 5, reason = "new on server", updatedAt = new)
            ),
            syncDate,
            listOf(Inactive(id = 4))
        ))

        assertEquals("from server", state.requests[1]?.reason)
        assertEquals("edited here", state.requests[2]?.reason)
        assertTrue(state.requests[2]!!.dirty)
        assertEquals("stored newer", state.requests[3]?.reason)
        assertFalse(state.requests.containsKey(4))
        assertEquals("new on server", state.requests[5]?.reason)
        // The batch's sync date, 3000 ms, becomes the module's last sync date.
        assertEquals(syncDate, state.lastSyncDates["requests"])
    }

    @Test
    fun clearingSyncDatesMakesTheNextPollingStartOver() {
        val store = ReducerStore(AppState(stateStarted = true, lastSyncDates = mapOf("requests" to Date(3_000))))

        // CLEAR_SYNC_DATE empties lastSyncDates, so the next polling has no date to start from.
        assertTrue(store.dispatch("CLEAR_SYNC_DATE").lastSyncDates.isEmpty())
    }
}
