/*
 * Drives the request reducers through a ReducerStore by action name and checks the AppState each
 * dispatch returns. It covers records created on the device under a decreasing local id, saving,
 * deletion, clearing drafts, and swapping the local key for the server's id after sync. Each test
 * builds its own store, so dispatches within a test act on the state the previous one left.
 */
package br.com.pelnolio.pms.reducers

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DraftRecordReducerTest {

    @Test
    fun aDraftRecordIsCreatedUnderNextAvailableIdUpdatedAndDeleted() {
        val store = ReducerStore()
        // The id is read before the first CREATE_RECORD because creation takes nextAvailableId and
        // lowers it by one: starting at n, this record lands at n and the next one at n - 1.
        val id = store.state.nextAvailableId

        val created = store.dispatch("CREATE_RECORD", Request(reason = "leak", draft = true, uuid = "r-1"))
        val request = created.requests[id]!!
        assertEquals("leak", request.reason)
        assertTrue(request.dirty)
        assertTrue(request.isLocalCreated)
        assertEquals(id - 1, created.nextAvailableId)

        val second = store.dispatch("CREATE_RECORD", Request(reason = "second", uuid = "r-2"))
        assertEquals("second", second.requests[id - 1]?.reason)

        // CONFIRM_SAVE gets the created request with a new reason and keeps it under the same key,
        // now with draft false.
        val updated = store.dispatch("CONFIRM_SAVE", request.copy(reason = "leak fixed"))
        assertEquals("leak fixed", updated.requests[id]?.reason)
        assertFalse(updated.requests[id]!!.draft)

        // A record created on the device disappears from the map when deleted, while the second
        // record at id - 1 is left as it was.
        val deleted = store.dispatch("DELETE_RECORD", updated.requests[id])
        assertNull(deleted.requests[id])
        assertTrue(deleted.requests.containsKey(id - 1))
    }

    @Test
    fun deletingAServerRecordKeepsItPendingDestroy() {
        val store = ReducerStore(AppState(stateStarted = true, requests = mapOf(10 to Request(id = 10))))

        // A record the server already has is not removed; it stays under its id, flagged
        // pendingDestroy and dirty.
        val state = store.dispatch("DELETE_RECORD", Request(id = 10))

        assertTrue(state.requests[10]!!.pendingDestroy)
        assertTrue(state.requests[10]!!.dirty)
    }

    @Test
    fun draftsAreClearedAndTheServerIdReplacesTheLocalOne() {
        val store = ReducerStore()
        val draftId = store.state.nextAvailableId
        store.dispatch("CREATE_RECORD", Request(reason = "draft", draft = true, uuid = "d-1"))
        val keptId = store.state.nextAvailableId
        store.dispatch("CREATE_RECORD", Request(reason = "kept", uuid = "k-1"))

        // CLEAR_DRAFTS takes the module key "requests" and drops only the draft, keyed draftId.
        val cleared = store.dispatch("CLEAR_DRAFTS", "requests")
        assertNull(cleared.requests[draftId])

        // CREATED_RECORD pairs the local key with the server's copy: the entry under keptId goes
        // away and the record reappears under server id 99 with dirty false.
        val synced = store.dispatch("CREATED_RECORD",
            br.com.pelnolio.pms.models.payloads.NewItemPayload(keptId, Request(id = 99, reason = "kept", uuid = "k-1")))
        assertNull(synced.requests[keptId])
        assertFalse(synced.requests[99]!!.dirty)
    }
}
