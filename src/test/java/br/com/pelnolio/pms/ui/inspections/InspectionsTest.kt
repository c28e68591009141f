/*
 * Base for the inspection tests. Each test's backlog call seeds and starts a stub server, signs
 * in, opens the main screen and then the inspections backlog, and stop shuts the server down after
 * the test. The helpers let tests move between activities through the intents those activities
 * start, and act on views by shown text or drawable. They run the main looper before and after
 * each step so posted work has finished.
 */
package br.com.pelnolio.pms.ui.inspections

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.inspections.InspectionsBacklogActivity
import br.com.pelnolio.pms.ui.activities.start.MainActivity
import br.com.pelnolio.pms.ui.startServer
import br.com.pelnolio.pms.ui.nextStartedIntent
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.net.HttpURLConnection
import java.net.URL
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
 * The inspections module as a user reaches it: signed in against the stub server (which also
 * holds a second, pending inspection and a second inspector), the main screen, then Inspections.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DpmsApplication::class)
abstract class InspectionsTest {

    /**
     * Set by backlog; it stays null when a test never calls it, which stop allows for.
     */
    protected var server: StubServer? = null

    /**
     * Read anew at each use, so it always gives the store's current state.
     */
    protected val state get() = DpmsApplication.redukt.state

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * The edit runs after the base seed's additions, so a test can change inspections 1 and 2
     * alike.
     */
    protected fun backlog(edit: (ObjectNode) -> Unit = {}): InspectionsBacklogActivity {
        server = startServer { seed ->
            val inspections = seed["inspections"] as ArrayNode
            inspections.addObject().put("id", 2).put("number", 2).put("request_id", 2).put("eav_template_id", 6)
                .put("inspect_status_id", 1).put("responsible_id", 1).put("inspect_date", "2024-05-22")
                .put("inspected_type", "Request")
            (seed["employees"] as ArrayNode).addObject().put("id", 2).put("name", "Bruno Costa")
                .put("full_name", "Bruno Costa").put("title", "Inspector").put("inspection_responsible", true)
            edit(seed)
        }
        waitFor { it.stateStarted }
        ActionCreator.instance.login("field@example.com", "secret")
        // Also waits for a chosen subproject and an empty sync queue, so the screens open on
        // loaded data.
        waitFor { it.signedIn && it.user?.selectedSubproject != null && it.syncActions.isEmpty() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.clickText(main.getString(R.string.inspections))
        // Both inspections must be in state and nothing left to sync before a test looks at the
        // list.
        return next(main, InspectionsBacklogActivity::class.java).also { waitFor { it.inspects.size == 2 && it.syncActions.isEmpty() } }
    }

    protected fun <T : Activity> next(from: Activity, type: Class<T>): T {
        idle()
        // Checks that the intent names the expected activity, then builds that activity from the
        // same intent so its extras carry over.
        val intent = from.nextStartedIntent()
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Runs the main looper, with its delayed posts (the forms lay out after 100 ms). */
    protected fun idle() {
        // Three rounds of 200 ms, 600 ms of looper time in all, so a post delayed by 100 ms that
        // posts again still runs.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    /** Clicks the nearest clickable view around the text shown. */
    protected fun Activity.clickText(text: String) {
        idle()
        // EditTexts are skipped so text a test typed cannot be mistaken for a label.
        var view: android.view.View = views().filterIsInstance<TextView>()
            .firstOrNull { it !is EditText && it.text.toString() == text && it.isShown }
            ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}")
        // Climbs from the text to the first ancestor with a click listener. When none has one, it
        // stops at the top view, whose parent is no longer a View.
        while (!view.hasOnClickListeners() && view.parent is android.view.View) view = view.parent as android.view.View
        view.performClick()
        idle()
    }

    protected fun Activity.hasText(text: String): Boolean {
        idle()
        return views().filterIsInstance<TextView>().any { it.text.toString() == text && it.isShown }
    }

    protected fun Activity.clickImage(resId: Int) {
        idle()
        views().filterIsInstance<ImageView>().first { shadowOf(it.drawable).createdFromResId == resId && it.isShown }
            .performClick()
        idle()
    }

    /** The inspection's status as the stub server holds it. */
    protected fun serverStatus(id: Int): Int {
        val connection = URL("${server!!.url}inspections/$id").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "token-field-1")
        // Through path and asInt, a missing field reads as 0.
        return ObjectMapper().readTree(connection.inputStream).path("inspect_status_id").asInt()
    }
}
