/*
 * Checks the sync bookkeeping reducers. Sync status id sets are stored per status type and module,
 * running tasks are counted by name, progress becomes a percentage, and notifications from any
 * source collect in one list.
 */
package br.com.pelnolio.pms.reducers

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.payloads.SyncStatusPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SyncStatusReducerTest {

    @Test
    fun syncStatusMapsAreKeptPerStatusType() {
        val store = ReducerStore()

        // Each SAVE_SYNC_STATUS writes under its own status type, so the "sync_error" dispatch
        // leaves the "dirty" entry in place.
        store.dispatch("SAVE_SYNC_STATUS", SyncStatusPayload("dirty", mapOf("requests" to hashSetOf(-2, 5))))
        val state = store.dispatch("SAVE_SYNC_STATUS", SyncStatusPayload("sync_error", mapOf("scopes" to hashSetOf(7))))

        // hasSyncStatus matches id, module and type together: 7 is in scopes under "sync_error"
        // but not under "dirty".
        assertTrue(state.hasSyncStatus(5, "requests", "dirty"))
        assertTrue(state.hasSyncStatus(7, "scopes", "sync_error"))
        assertFalse(state.hasSyncStatus(7, "scopes", "dirty"))
    }

    @Test
    fun runningTasksAreCountedUntilEachCompletes() {
        val store = ReducerStore()

        // Two starts under the same name need two completions: isSync is still true after the
        // first ASYNC_COMPLETED and false after the second.
        store.dispatch("ASYNC_STARTED", "SYNC_REQUESTS")
        store.dispatch("ASYNC_STARTED", "SYNC_REQUESTS")
        assertTrue(store.dispatch("ASYNC_COMPLETED", "SYNC_REQUESTS").isSync())
        assertFalse(store.dispatch("ASYNC_COMPLETED", "SYNC_REQUESTS").isSync())
        // The pair is (done, total), so 40 of 100 gives 40.0.
        assertEquals(40.0, store.dispatch("ASYNC_PROGRESS", Pair(40, 100)).syncPercentage, 0.001)
    }

    @Test
    fun notificationsPileUpUntilCleared() {
        val store = ReducerStore()

        // An informational message and a failure go into the same list in arrival order, until
        // CLEAR_NOTIFICATIONS empties it.
        store.dispatch("ADD_MSG", HttpNotification("saved", -4, "Info"))
        val state = store.dispatch("REQUEST_FAILED", HttpNotification("server down", 503))
        assertEquals(listOf("saved", "server down"), state.notifications.map { it.message })

        assertTrue(store.dispatch("CLEAR_NOTIFICATIONS").notifications.isEmpty())
    }
}
