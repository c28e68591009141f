/*
 * Checks ScopeRoutes create and fetch, ProgressRoutes cancel and ProgressServiceRoutes done
 * against the stub server's seed, waiting on each callback through await.
 */
package com.pelnolio.pms.sync.api

import com.pelnolio.pms.sync.api.pms.api.ProgressRoutes
import com.pelnolio.pms.sync.api.pms.api.ProgressServiceRoutes
import com.pelnolio.pms.sync.api.pms.api.ScopeRoutes
import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Scope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgressRoutesTest : StubServerTest() {

    @Test
    fun scopesAreCreatedAndFetched() {
        val route = ScopeRoutes(credentials, subproject)
        // The negative id is a local placeholder that the server replaces with a real id above the
        // seeded scope 1. Both error callbacks of create fail the test.
        val created = await<Scope?> { ok, fail -> route.create(Scope(id = -3, requestId = 1, eavTemplateId = 2, quantity = 5.0), ok, fail, fail) }!!
        assertTrue(created.id > 1)

        // Filtered to request 1, this gives the seeded scope followed by the new one.
        val scopes = await<BatchContent<Scope>> { ok, fail -> route.fetch(mutableMapOf("request_id" to "1"), ok, fail) }
        assertEquals(listOf(1, created.id), scopes.data.map { it.id })
        assertEquals(5.0, scopes.data.last().quantity)
    }

    @Test
    fun progressCancelSetsTheCanceledStatus() {
        val route = ProgressRoutes(credentials, subproject)
        val progress = await<Progress?> { ok, fail -> route.get(1, ok, fail) }!!

        // pendingCancel marks the local cancel; the answer carries status 3.
        val canceled = await<Progress?> { ok, fail -> route.cancel(progress.copy(pendingCancel = true), ok, fail, fail) }
        assertEquals(3, canceled?.progressStatusId)
    }

    @Test
    fun progressServiceDoneSetsTheDoneStatus() {
        val route = ProgressServiceRoutes(credentials, subproject)
        val service = await<ProgressService?> { ok, fail -> route.get(1, ok, fail) }!!

        val done = await<ProgressService?> { ok, fail -> route.done(service, ok, fail) }
        assertEquals(2, done?.progressServiceStatusId)
        // Fetching again shows the done status was stored on the server, not only echoed back.
        assertEquals(2, await<ProgressService?> { ok, fail -> route.get(1, ok, fail) }?.progressServiceStatusId)
    }
}
