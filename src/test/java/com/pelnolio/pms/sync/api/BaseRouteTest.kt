/*
 * Exercises BaseRoute's error handling and SyncApi's sign-in, batch paging and version call
 * against the stub server that StubServerTest starts. Each call hands its callbacks through
 * awaitError or await, which block until the route reports back. The test then checks the
 * HttpNotification or the result.
 */
package com.pelnolio.pms.sync.api

import com.pelnolio.pms.commons.error.TypeOfNotification
import com.pelnolio.pms.sync.api.pms.api.ProgressRoutes
import com.pelnolio.pms.sync.api.pms.api.RequestRoutes
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.api.pms.api.routes.BaseRoute
import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.User
import com.pelnolio.pms.sync.models.Version
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseRouteTest : StubServerTest() {

    @Test
    fun anErrorStatusReachesErrorOrSyncErrorWithTheMessage() {
        // Id 99 is absent from the seed, so the server answers 404, and its message is passed
        // through as the notification message.
        val missing = awaitError { fail -> RequestRoutes(credentials, subproject).confirm(Request(id = 99), {}, fail) }
        assertEquals(404, missing.code)
        assertEquals("requests 99 not found", missing.message)

        // cancel reports failure on its separate sync-error callback, which is the one awaited
        // here.
        val refused = awaitError { syncError -> ProgressRoutes(credentials, subproject).cancel(Progress(id = 99), {}, syncError, {}) }
        assertEquals(404, refused.code)
        assertEquals("progresses 99 not found", refused.message)
    }

    @Test
    fun aRefusedConnectionIsTheNullResponseWarning() {
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the connection is refused. The endpoint change lasts only for this test, since
        // startServer sets it again before each one.
        val port = ServerSocket(0).use { it.localPort }
        BaseRoute.setEndpoint("http://127.0.0.1:$port/")

        val notification = awaitError { fail -> RequestRoutes(credentials, subproject).confirm(Request(id = 1), {}, fail) }
        // A refused connection yields code -2 with WARNING instead of an HTTP status.
        assertEquals(-2, notification.code)
        assertEquals(TypeOfNotification.WARNING, notification.type)
    }

    @Test
    fun signInChecksThePasswordAndBatchesPageThroughChanges() {
        val api = SyncApi.getInstance()
        val wrong = awaitError { fail -> api.login("field@example.com", "wrong", {}, fail) }
        assertEquals(401, wrong.code)
        assertEquals("Invalid email or password.", wrong.message)
        val user = await<User?> { ok, fail -> api.login("field@example.com", "secret", ok, fail) }!!
        assertEquals(credentials, user.credentials)

        val pages = mutableListOf<Int>()
        // watch receives the skip offset of each page requested.
        api.watch { skip, _ -> pages.add(skip) }
        // A page size of 1 over the seed's two subprojects requests pages at skip 0 and 1, which
        // are joined into one content holding ids 1 and 2.
        val subprojects = await<BatchContent<Subproject>> { ok, fail -> api.batch(user.credentials!!, null, "subprojects", Subproject::class.java, null, ok, fail, pageSize = 1) }
        assertEquals(listOf(1, 2), subprojects.data.map { it.id })
        assertEquals(listOf(0, 1), pages)
        assertTrue(await<Version?> { ok, fail -> api.version(ok, fail) }?.android?.version!!.isNotEmpty())
    }
}
