/*
 * Checks the two steps of approving and rejecting an inspection. The local action sets the target
 * status id and a pending flag, and the server's answer clears the flag. store() seeds statuses 1
 * pending, 2 approved and 3 rejected, plus inspection 20 at status 1.
 */
package br.com.pelnolio.pms.reducers

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.InspectStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class InspectionReducerTest {
    private fun store() = ReducerStore(AppState(
        stateStarted = true,
        inspectStatuses = mapOf(1 to InspectStatus(1, "pending"), 2 to InspectStatus(2, "approved"), 3 to InspectStatus(3, "rejected")),
        inspects = mapOf(20 to Inspect(id = 20, inspectStatusId = 1))
    ))

    @Test
    fun approvalIsPendingUntilTheServerAnswers() {
        val store = store()

        // The status moves to 2, the id seeded as "approved", before any server reply, and
        // pendingApprove marks it as unconfirmed.
        val pending = store.dispatch("APPROVE_INSPECT", Inspect(id = 20))
        assertEquals(2, pending.inspects[20]?.inspectStatusId)
        assertTrue(pending.inspects[20]!!.pendingApprove)

        val answered = Date(5_000)
        // The server's copy brings updatedAt, which replaces the local value along with clearing
        // pendingApprove.
        val approved = store.dispatch("APPROVED_INSPECT", Inspect(id = 20, inspectStatusId = 2, updatedAt = answered))
        assertFalse(approved.inspects[20]!!.pendingApprove)
        assertEquals(answered, approved.inspects[20]?.updatedAt)
    }

    @Test
    fun rejectionIsPendingUntilTheServerAnswers() {
        val store = store()

        // Rejection mirrors approval: status 3, seeded as "rejected", with pendingReject set until
        // REJECTED_INSPECT arrives.
        val pending = store.dispatch("REJECT_INSPECT", Inspect(id = 20))
        assertEquals(3, pending.inspects[20]?.inspectStatusId)
        assertTrue(pending.inspects[20]!!.pendingReject)

        val rejected = store.dispatch("REJECTED_INSPECT", Inspect(id = 20, inspectStatusId = 3))
        assertFalse(rejected.inspects[20]!!.pendingReject)
    }

    @Test
    fun anUnknownInspectionChangesNothing() {
        val store = store()
        val before = store.state

        // `===` compares identity: for an id missing from inspects, the dispatch must return the
        // very same AppState instance, not an equal copy.
        assertTrue(before === store.dispatch("APPROVE_INSPECT", Inspect(id = 99)))
    }
}
