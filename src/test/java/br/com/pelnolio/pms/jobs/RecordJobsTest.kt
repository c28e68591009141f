/*
 * Checks record jobs against the stub server: confirming and editing requests and syncing them,
 * duplicating and deleting inspections, and free-text and field-limited request searches.
 */
package br.com.pelnolio.pms.jobs

import com.fasterxml.jackson.databind.ObjectMapper
import com.pelnolio.pms.sync.models.VisibleField
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URL

class RecordJobsTest : JobTest() {

    @Test
    fun requestConfirmIsSentOnSync() {
        signIn()
        val request = state.requests.values.first()
        actions.confirmRequest(request)
        // The confirm is first only marked as pending; the sync sends it and clears the mark.
        until { it.requests.getValue(request.id).pendingConfirm }
        actions.syncRequests()
        until { !it.requests.getValue(request.id).pendingConfirm }
        // After the sync, the request carries the id of the status whose i18nId is confirmed.
        assertEquals(state.requestStatuses.values.first { it.i18nId == "confirmed" }.id,
                state.requests.getValue(request.id).requestStatusId)
    }

    @Test
    fun dirtyRecordIsUploadedAndSyncStatusCleared() {
        signIn()
        val request = state.requests.values.first()
        actions.update(request.copy(reason = "Leak on line 14"))
        actions.requestSyncStatusUpdate()
        // Once a sync-status update runs, the edited request should show under the requests key of
        // dirties.
        until { it.dirties["requests"]?.contains(request.id) == true }
        actions.syncRequests()
        until { !it.requests.getValue(request.id).dirty }
        // A second status update is requested so that dirties reflects the record now being clean.
        actions.requestSyncStatusUpdate()
        until { it.dirties["requests"].isNullOrEmpty() }
    }

    @Test
    fun localCopyIsCreatedAndDeletedRecordRemovedOnTheServer() {
        signIn()
        val inspect = state.inspects.values.first()
        actions.duplicate(inspect)
        // A local copy is recognised by its negative id.
        until { it.inspects.keys.any { id -> id < 0 } }
        actions.delete(inspect)
        until { it.inspects.getValue(inspect.id).pendingDestroy }
        actions.syncInspects()
        // After the sync no negative ids remain, and the deleted inspection is gone locally.
        until { it.inspects.keys.none { id -> id < 0 } && inspect.id !in it.inspects }
        // Reads the server's inspection list directly, with the signed-in user's token, to check
        // that both changes reached it.
        val connection = URL("${server.url}inspections").openConnection().apply { setRequestProperty("Authorization", "token-field-1") }
        val remote = ObjectMapper().readTree(connection.getInputStream()).path("data").map { it.path("id").asInt() }
        assertEquals(state.inspects.keys, remote.toSet())
    }

    @Test
    fun searchFindsStoredRecords() {
        signIn()
        actions.search(Search("requests", "line 12"))
        until { it.searchResult != null }
        assertTrue(state.searchResult!!.keys.contains(state.requests.values.first { it.reason == "Leak on line 12" }.id))
    }

    @Test
    fun requestSearchMatchesTheFieldsChosen() {
        signIn()
        // The shapes SearchRequestsActivity.onQuery builds: no field chosen, then one fixed field.
        actions.search(Search("requests", "lighting", searchParams = emptyMap<SearchParam, String>(), page = 1))
        until { it.searchResult != null }
        // With no field chosen only request 2 matches, though requests 1 and 2 are both stored.
        assertEquals(setOf(2), state.searchResult!!.keys)
        assertEquals(setOf(1, 2), state.requests.keys)
        val comments = VisibleField(table = "request", column = "comments", description = "Comments")
        actions.search(Search("requests", "lighting", searchParams = mapOf<SearchParam, String>(comments to "lighting"), page = 1))
        // Limited to comments, no request matches.
        until { it.searchResult.isNullOrEmpty() }
        val reason = VisibleField(table = "request", column = "reason", description = "Reason")
        actions.search(Search("requests", "lighting", searchParams = mapOf<SearchParam, String>(reason to "lighting"), page = 1))
        // Limited to reason, request 2 matches again.
        until { it.searchResult?.keys == setOf(2) }
    }
}
