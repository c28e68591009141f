/*
 * Base for the route tests, giving each test a fresh server from the seed, so changes one test
 * makes never reach another. await and awaitError turn the routes' callbacks into blocking calls
 * with a 10 second limit.
 */
package com.pelnolio.pms.sync.api

import android.app.Application
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.routes.BaseRoute
import com.pelnolio.pms.sync.models.Subproject
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Starts the stub back end from its seed for each test and points the routes at it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class StubServerTest {
    protected lateinit var server: StubServer
    protected val credentials = "token-field-1"
    protected val subproject = Subproject(id = 1, projectId = 1)

    @Before
    fun startServer() {
        // The seed path is resolved against the working directory the tests run in.
        server = StubServer(File("stubs/server/seed.json")).start()
        BaseRoute.setEndpoint(server.url)
    }

    @After
    fun stopServer() = server.stop()

    /** Waits for the value handed to success; a notification fails the test. */
    protected fun <R> await(call: ((R) -> Unit, (HttpNotification) -> Unit) -> Unit): R {
        val result = CompletableFuture<R>()
        // An error notification becomes an AssertionError inside the future, so get rethrows it
        // wrapped in an ExecutionException and the test fails showing the notification text.
        call({ result.complete(it) }, { result.completeExceptionally(AssertionError(it.toString())) })
        return result.get(10, TimeUnit.SECONDS)
    }

    /** Waits for the notification handed to an error callback. */
    protected fun awaitError(call: ((HttpNotification) -> Unit) -> Unit): HttpNotification {
        val result = CompletableFuture<HttpNotification>()
        // If the call reports success instead, nothing completes the future, and get fails after
        // 10 seconds with a TimeoutException.
        call { result.complete(it) }
        return result.get(10, TimeUnit.SECONDS)
    }
}
