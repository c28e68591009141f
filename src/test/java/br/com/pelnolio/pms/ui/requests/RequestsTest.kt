/*
 * Sets up a signed-in requests backlog against a stub server and gives the request tests helpers
 * to move between screens and to read or click what they show. backlog starts the server with a
 * seed edit and logs in. It then opens the main screen and follows its Requests entry. Later
 * screens are reached with next, which records each controller in controllers. until polls the
 * shared application state with real sleeps, idling the main looper between checks.
 */
package br.com.pelnolio.pms.ui.requests

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.start.MainActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestsBacklogActivity
import br.com.pelnolio.pms.ui.startServer
import br.com.pelnolio.pms.ui.nextStartedIntent
import br.com.pelnolio.pms.ui.views
import com.pelnolio.pms.sync.models.AppState
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The requests module as a user reaches it: signed in against the stub server, the main screen,
 * then the Requests entry of the workflow menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DpmsApplication::class)
abstract class RequestsTest {

    /**
     * Protected so subclasses can query the server directly. It stays null until backlog runs,
     * which the safe call in stop allows for.
     */
    protected var server: StubServer? = null

    /** The controllers of the screens built by next, to take them through their lifecycle. */
    protected val controllers = mutableMapOf<Activity, org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun stop() {
        server?.stop()
    }

    protected fun backlog(edit: (ObjectNode) -> Unit = {}): RequestsBacklogActivity {
        server = startServer(edit)
        until { it.stateStarted }
        ActionCreator.instance.login("field@example.com", "secret")
        // Also waiting for requests, a selected subproject and an empty sync queue means the
        // backlog opens with its data already in the store.
        until { it.signedIn && it.requests.isNotEmpty() && it.user?.selectedSubproject != null && it.syncActions.isEmpty() }
        // The main screen's controller is not kept; only the intent it starts matters.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.clickText(main.getString(R.string.requests))
        return next(main, RequestsBacklogActivity::class.java)
    }

    protected fun <T : Activity> next(from: Activity, type: Class<T>): T {
        idle()
        val intent = from.nextStartedIntent()
        assertEquals(type.name, intent.component?.className)
        // The controller is stored under its activity before idling, so a test can later take that
        // screen through its lifecycle.
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get().also { idle() }
    }

    /** Runs the main looper, with its delayed posts (the forms lay out after 100 ms). */
    protected fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    /** Clicks the nearest clickable view around the text shown (the first one matching). */
    protected fun Activity.clickText(text: String, match: (String) -> Boolean = { it == text }) {
        idle()
        // Returns the first match in the order views gives. With a custom match, text is used only
        // in the failure message, and EditTexts never match.
        var view: android.view.View = views().filterIsInstance<android.widget.TextView>()
            .firstOrNull { it !is EditText && match(it.text.toString()) && it.isShown }
            ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}")
        // Climbs to the nearest ancestor with a click listener, stopping at the root, which then
        // gets the click itself.
        while (!view.hasOnClickListeners() && view.parent is android.view.View) view = view.parent as android.view.View
        view.performClick()
        idle()
    }

    protected fun Activity.hasText(text: String): Boolean {
        idle()
        // Exact equality: "DPMSID 1" does not match "DPMSID 12", unlike the substring check in the
        // performance tests.
        return views().filterIsInstance<android.widget.TextView>().any { it.text.toString() == text && it.isShown }
    }

    /** The texts shown, for failure messages. */
    protected fun Activity.texts() = views().filterIsInstance<android.widget.TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Like waitFor, with room for a first start of the app under Robolectric. */
    protected fun until(condition: (AppState) -> Boolean) {
        // 40 seconds of wall time; with 50 ms between checks, that is up to about 800 polls before
        // the test fails.
        val end = System.currentTimeMillis() + 40_000
        while (System.currentTimeMillis() < end) {
            // Idling before each check lets state changes posted to the main looper land before
            // the condition reads them.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition(DpmsApplication.redukt.state)) return
            // A real sleep, unlike the fake clock, gives background threads time to progress
            // between checks.
            Thread.sleep(50)
        }
        throw AssertionError("state never met the condition")
    }

    protected fun Activity.clickImage(resId: Int) {
        idle()
        // Picks the first shown ImageView whose drawable Robolectric records as built from resId;
        // first throws when none is shown.
        views().filterIsInstance<ImageView>().first { shadowOf(it.drawable).createdFromResId == resId && it.isShown }
            .performClick()
        idle()
    }
}
