/*
 * Drives the scoping screens under Robolectric against a stub back end that each test starts
 * itself. feed edits the seed, waits for the app state to start, signs in, waits for the first
 * sync to settle, then builds ScopesActivity and waits for scopes to load. next follows the intent
 * an activity started into the next activity. The Activity extensions find shown views and click
 * or type into them, and each one idles the main looper afterwards so posted work has run before
 * the next step. fetch and remoteScopes read back over HTTP what the server holds.
 */
package br.com.pelnolio.pms.ui.scopes

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.scopes.ScopesActivity
import br.com.pelnolio.pms.ui.startServer
import br.com.pelnolio.pms.ui.nextStartedIntent
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The scoping module as a user reaches it: signed in against the stub server, then the scoping
 * feed. In the seed as served here, request 1 is in scoping (scheduled this week, with scoping
 * item 1) and request 2 is confirmed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DpmsApplication::class)
abstract class ScopesTest {

    /**
     * Nullable and set only by feed, so stop does nothing in a test that never called feed.
     */
    protected var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * edit runs on the seed after the standard changes, so a test can override them; the default
     * leaves the seed as those changes left it.
     */
    protected fun feed(edit: (ObjectNode) -> Unit = {}): ScopesActivity {
        // ISO yyyy-MM-dd text. Using it as both start and end date puts the first request inside
        // the current week whatever day the test runs.
        val today = LocalDate.now().toString()
        server = startServer { seed ->
            val requests = seed["requests"] as ArrayNode
            (requests[0] as ObjectNode).put("request_status_id", 3).put("request_start_date", today).put("request_end_date", today)
            (requests[1] as ObjectNode).put("request_status_id", 2)
            edit(seed)
        }
        // The app state must have started before login is dispatched.
        waitFor { it.stateStarted }
        ActionCreator.instance.login("field@example.com", "secret")
        // Waiting for an empty sync queue, not only for sign-in, keeps the activity from being
        // built while the first download is still writing state.
        waitFor { it.signedIn && it.user?.selectedSubproject != null && it.syncActions.isEmpty() }
        return Robolectric.buildActivity(ScopesActivity::class.java).setup().get().also {
            // The wait sits inside also, so the activity is returned only once scopes are present
            // and syncing is done; idle then runs the UI updates those changes posted.
            waitFor { state -> state.scopes.isNotEmpty() && state.syncActions.isEmpty() }
            idle()
        }
    }

    /**
     * Asserts that the intent from started targets type, comparing class names. The activity is
     * then built with that same intent, so its extras reach it.
     */
    protected fun <T : Activity> next(from: Activity, type: Class<T>): T {
        idle()
        val intent = from.nextStartedIntent()
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Runs the main looper, with its delayed posts. */
    protected fun idle() {
        // Three rounds of 200 ms each also let posts that schedule further delayed posts run; one
        // round would leave those later posts pending.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    protected fun Activity.shown(): List<TextView> {
        idle()
        // EditText is a TextView subclass, so it is excluded to keep typed input out of text
        // matching. isShown also drops views inside hidden parents.
        return views().filterIsInstance<TextView>().filter { it !is EditText && it.isShown }
    }

    protected fun Activity.hasText(text: String): Boolean = shown().any { it.text.toString() == text }

    /**
     * Clicks the text shown (or else the first that contains it), or the nearest view around it
     * that takes clicks.
     */
    protected fun Activity.clickText(text: String) {
        val texts = shown()
        // An exact match wins over a partial one, so "Scope" picks a label reading exactly that
        // before one reading "Scope 1".
        var view: View = texts.firstOrNull { it.text.toString() == text } ?: texts.firstOrNull { it.text.toString().contains(text) }
            ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}")
        // Climbs to the first ancestor with a click listener, because labels usually sit inside a
        // clickable row. When the parent is no longer a View it stops at the root and clicks that.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    protected fun Activity.clickImage(resId: Int) {
        idle()
        // Matches on the drawable's resource id through Robolectric's shadow; first throws
        // NoSuchElementException when no shown image has it.
        views().filterIsInstance<ImageView>().first { shadowOf(it.drawable).createdFromResId == resId && it.isShown }
            .performClick()
        idle()
    }

    protected fun Activity.type(text: String) {
        // Types only into the first shown EditText.
        views().filterIsInstance<EditText>().first { it.isShown }.setText(text)
        idle()
    }

    /** The scoping items the stub server holds. */
    protected fun remoteScopes(): List<JsonNode> =
        runCatching { fetch("scopes").path("data").toList() }.getOrDefault(emptyList())

    protected fun fetch(path: String): JsonNode {
        // path is joined straight onto the server url, so it must be relative.
        val connection = URL("${server!!.url}$path").openConnection()
        // The token goes as the raw Authorization value, with no scheme prefix.
        connection.setRequestProperty("Authorization", "token-field-1")
        return ObjectMapper().readTree(connection.getInputStream())
    }

}
