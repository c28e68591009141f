/*
 * Gives the performance and planning tests a signed-in app against a stub server, plus helpers
 * that drive Robolectric activities by the text they show. signIn starts the server with the
 * subclass's seed and logs in. It then requests the progresses and progress services, waiting on
 * the shared application state after each step. stop shuts the server down after every test.
 * Screens are built with start, or reached with next, which first checks the intent the previous
 * screen fired. Every helper that reads or clicks views runs idle first, so that posted layout
 * work has already landed.
 */
package br.com.pelnolio.pms.ui.progresses

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.startServer
import br.com.pelnolio.pms.ui.nextStartedIntent
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.pelnolio.pms.sync.models.AppState
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The performance and planning modules as a user reaches them: signed in against the stub
 * server. In the seed, request 1 is in performance with progress 1 (item #1, quantity 12), its
 * service 1 and one history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DpmsApplication::class)
abstract class PerformanceTest {

    /**
     * Null until signIn runs. If startServer throws, the safe call in stop keeps a null pointer
     * error from hiding that first failure.
     */
    private var server: StubServer? = null

    /**
     * Has no backing field, so each read fetches the store's latest state rather than a snapshot
     * taken once.
     */
    protected val state: AppState get() = DpmsApplication.redukt.state

    /** Shapes the stub server's seed for the tests of a class. */
    protected open fun seed(seed: ObjectNode) {}

    @Before
    fun signIn() {
        server = startServer { seed(it) }
        waitFor { it.stateStarted }
        ActionCreator.instance.login("field@example.com", "secret")
        // The login alone is not waited for: the condition also needs a selected subproject and an
        // empty sync queue, so the progress syncs below start only after the login's queued
        // actions finish.
        waitFor { it.signedIn && it.user?.selectedSubproject != null && it.syncActions.isEmpty() }
        ActionCreator.instance.syncProgresses()
        ActionCreator.instance.syncProgressServices()
        // Tests begin only once record 1 of both modules, which the seed provides, is in the store
        // and nothing is left to sync.
        waitFor { it.progresses[1] != null && it.progressServices[1] != null && it.syncActions.isEmpty() }
    }

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * Robolectric.buildActivity has separate overloads with and without an intent, hence the
     * branch. setup takes the activity to resumed, then idle runs the work it posted.
     */
    protected fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))
            .setup().get().also { idle() }

    protected fun <T : Activity> next(from: Activity, type: Class<T>): T {
        idle()
        val intent = from.nextStartedIntent()
        // Compares fully qualified class names, so the test fails if the previous screen launched
        // any other activity.
        assertEquals(type.name, intent.component?.className)
        return start(type, intent)
    }

    /** The records of a module the stub server holds. */
    protected fun remote(name: String): List<JsonNode> {
        val connection = URL("${server!!.url}$name").openConnection()
        connection.setRequestProperty("Authorization", "token-field-1")
        // Returns the elements of the response's data array. path gives a missing node when that
        // field is absent, and iterating it yields nothing, so such a response gives an empty list
        // instead of throwing.
        return ObjectMapper().readTree(connection.getInputStream()).path("data").toList()
    }

    /** Runs the main looper, with its delayed posts. */
    protected fun idle() {
        // Three passes of 200 ms of fake clock, 600 ms in all, so work posted with a delay, or
        // posted by other delayed work, also runs.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    protected fun Activity.shown(): List<TextView> {
        idle()
        // EditText is a TextView subclass, so it is filtered out: typed input never counts as
        // shown text, and only views actually visible count.
        return views().filterIsInstance<TextView>().filter { it !is EditText && it.isShown }
    }

    /**
     * Matches by substring, so "DPMSID 1" also matches a text holding "DPMSID 12".
     */
    protected fun Activity.hasText(text: String): Boolean = shown().any { it.text.toString().contains(text) }

    protected fun <T : View> Activity.shownOf(type: Class<T>): List<T> {
        idle()
        return views().filter { type.isInstance(it) && it.isShown }.map { type.cast(it)!! }
    }

    /** Clicks the nearest clickable view around the text shown. */
    protected fun Activity.clickText(text: String) {
        // first throws when no shown text equals text exactly. The loop then climbs to the nearest
        // ancestor with a click listener. If it reaches the root without finding one, the root
        // view gets the click.
        var view: View = shown().first { it.text.toString() == text }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Clicks the nearest view of type that holds text (a card, a row). */
    protected fun <T : View> Activity.clickIn(type: Class<T>, text: String) {
        var view: View = shown().first { it.text.toString().contains(text) }
        // Unlike clickText, this climb has no root check: if no ancestor is of type, casting the
        // root's non-View parent throws.
        while (!type.isInstance(view)) view = view.parent as View
        view.performClick()
        idle()
    }

    protected fun Activity.type(text: String, index: Int = 0) {
        // index counts only shown EditTexts, in the order views returns them, and an index past
        // the end throws.
        views().filterIsInstance<EditText>().filter { it.isShown }[index].setText(text)
        idle()
    }
}
