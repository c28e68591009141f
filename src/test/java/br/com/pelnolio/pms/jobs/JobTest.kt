/*
 * Base class for Robolectric tests that run jobs end to end. Before each test a stub server starts
 * from a seed that subclasses can shape, and the app state is read live from
 * DpmsApplication.redukt on every access. Tests act through ActionCreator and wait with until,
 * which drives the main looper itself.
 */
package br.com.pelnolio.pms.jobs

import android.os.Looper
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.startServer as startStubServer
import com.fasterxml.jackson.databind.node.ObjectNode
import com.pelnolio.pms.sync.models.AppState
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app starts from the manifest; each test points the settings at a fresh stub back end and
 * drives a job through ActionCreator.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    protected lateinit var server: StubServer
    protected val actions get() = ActionCreator.instance
    protected val state: AppState get() = DpmsApplication.redukt.state

    /** Shapes the seed the server starts from. */
    protected open fun seed(seed: ObjectNode) {}

    @Before
    fun startServer() {
        server = startStubServer(::seed)
        // Tests begin only once the app state reports it has started.
        until { it.stateStarted }
    }

    @After
    fun stopServer() {
        server.stop()
        DpmsApplication.redukt.stop()
    }

    /** Waits for the store to reach the condition, with no sync or fetch still running. */
    protected fun until(condition: (AppState) -> Boolean) {
        // Allows 60 seconds; with 50 ms sleeps that is at most about 1200 checks.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            // Runs the tasks posted to Robolectric's main looper; without this, work posted there
            // would not run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(state) && state.syncActions.isEmpty()) return
            Thread.sleep(50)
        }
        fail("Timed out; state: signedIn=${state.signedIn} syncActions=${state.syncActions} notifications=${state.notifications}")
    }

    protected fun signIn() {
        actions.login("field@example.com", "secret")
        // Sign-in counts as done only once requests and subprojects have also been downloaded.
        until { it.signedIn && it.requests.isNotEmpty() && it.subprojects.isNotEmpty() }
    }
}
