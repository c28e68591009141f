/*
 * Walks a new request through create, paged fetch, update, get and remove against the stub server,
 * then confirms a seeded request.
 */
package com.pelnolio.pms.sync.api

import com.pelnolio.pms.sync.api.pms.api.RequestRoutes
import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RequestRoutesTest : StubServerTest() {

    @Test
    fun createsFetchesUpdatesAndRemovesARequest() {
        val route = RequestRoutes(credentials, subproject)
        // A negative id together with dirty and new describes a record not yet sent.
        val local = Request(id = -2, reason = "Broken valve", subprojectId = 1, eavTemplateId = 1, dirty = true, new = true)

        val created = await<Request?> { ok, fail -> route.create(local, ok, fail, fail) }!!
        assertTrue(created.id > 0)
        assertEquals("Broken valve", created.reason)
        // The server's copy comes back no longer dirty.
        assertEquals(false, created.dirty)

        // Page size 2 over three requests: two pages, one content
        val fetched = await<BatchContent<Request>> { ok, fail -> route.fetch(mutableMapOf(), ok, fail, pageSize = 2) }
        assertEquals(listOf(1, 2, created.id), fetched.data.map { it.id })
        // total counts every request, not just those on one page.
        assertEquals(3, fetched.total)

        val updated = await<Request?> { ok, fail -> route.update(created.copy(reason = "Valve replaced"), ok, fail, fail) }
        assertEquals("Valve replaced", updated?.reason)
        assertEquals("Valve replaced", await<Request?> { ok, fail -> route.get(created.id, ok, fail) }?.reason)

        // The result is not needed here; await only waits for success.
        await<Request?> { ok, fail -> route.remove(created, ok, fail, fail) }
        val afterRemove = await<BatchContent<Request>> { ok, fail -> route.fetch(mutableMapOf(), ok, fail) }
        assertEquals(listOf(1, 2), afterRemove.data.map { it.id })
        // A removed record leaves data and comes back among inactives, with updatedAt set.
        assertEquals(listOf(created.id), afterRemove.inactives.map { it.id })
        assertNotNull(afterRemove.inactives.first().updatedAt)
    }

    @Test
    fun confirmSetsTheConfirmedStatus() {
        val route = RequestRoutes(credentials, subproject)
        val request = await<Request?> { ok, fail -> route.get(2, ok, fail) }!!

        val confirmed = await<Request?> { ok, fail -> route.confirm(request, ok, fail) }
        // Confirming seed request 2 sets its status to 2.
        assertEquals(2, confirmed?.requestStatusId)
    }
}
