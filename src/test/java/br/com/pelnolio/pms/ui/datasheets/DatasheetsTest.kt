/*
 * Walks the datasheets screens under Robolectric. main starts the stub server on an edited seed,
 * signs in and waits for the first sync before it builds the main screen. templates and items each
 * click one label further, then hand over to next, which builds the screen the last one started
 * and keeps its controller. idle, clickText and hasText run the main looper around every view
 * step, so delayed posts have landed before any view is read.
 */
package br.com.pelnolio.pms.ui.datasheets

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetItemsActivity
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetTemplatesActivity
import br.com.pelnolio.pms.ui.activities.start.MainActivity
import br.com.pelnolio.pms.ui.startServer
import br.com.pelnolio.pms.ui.nextStartedIntent
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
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
 * The datasheets module as a user reaches it: signed in against the stub server, the main screen,
 * then its Datasheets entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DpmsApplication::class)
abstract class DatasheetsTest {

    /**
     * Set by main and stopped after each test; it stays null, and stop does nothing, when a test
     * never calls main.
     */
    protected var server: StubServer? = null

    /** The controllers of the screens built by next, to take them through their lifecycle. */
    protected val controllers = mutableMapOf<Activity, org.robolectric.android.controller.ActivityController<*>>()

    /**
     * A getter, so every read returns the store's state at that moment rather than a value taken
     * once.
     */
    protected val state get() = DpmsApplication.redukt.state

    @After
    fun stop() {
        server?.stop()
    }

    /**
     * The waits keep this order: the store must be started before login, and the main screen is
     * built only once the user has a subproject, templates are synced and no sync action is
     * pending, so it opens on loaded data.
     */
    protected fun main(edit: (ObjectNode) -> Unit = {}): MainActivity {
        server = startServer(edit)
        waitFor { it.stateStarted }
        ActionCreator.instance.login("field@example.com", "secret")
        waitFor { it.signedIn && it.user?.selectedSubproject != null && it.eavTemplates.isNotEmpty() && it.syncActions.isEmpty() }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    protected fun templates(edit: (ObjectNode) -> Unit = {}): DatasheetTemplatesActivity {
        val main = main(edit)
        main.clickText(main.getString(R.string.datasheets))
        return next(main, DatasheetTemplatesActivity::class.java)
    }

    /** The items of the seed's "Valves" template. */
    protected fun items(edit: (ObjectNode) -> Unit = {}): DatasheetItemsActivity {
        val templates = templates(edit)
        // Matched by prefix, so a label that shows more after the template name still counts.
        templates.clickText("Valves") { it.startsWith("Valves") }
        return next(templates, DatasheetItemsActivity::class.java).also { items ->
            // The screen draws the groups after the store holds them.
            waitFor { it.datasheets[1] != null && it.datasheetGroupsResult.size == 2 && items.hasText("V-101 (1)") }
        }
    }

    /**
     * Idling the source first lets a start that was posted to the looper happen before the started
     * intent is read; the assertion fails when any other screen was started.
     */
    protected fun <T : Activity> next(from: Activity, type: Class<T>): T {
        from.idle()
        val intent = from.nextStartedIntent()
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get().also { it.idle() }
    }

    /** Runs the main looper, with its delayed posts (the forms lay out after 100 ms). */
    protected fun Activity.idle() {
        // Three rounds of 200 ms advance 600 ms, which also covers work that a delayed post
        // schedules in turn.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    /** Clicks the nearest clickable view around the first text shown that matches. */
    protected fun Activity.clickText(text: String, match: (String) -> Boolean = { it == text }) {
        idle()
        // Edit fields are skipped so typed text never counts as a label; with no shown match, the
        // AssertionError names the screen.
        var view: android.view.View = views().filterIsInstance<TextView>()
            .firstOrNull { it !is EditText && match(it.text.toString()) && it.isShown }
            ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}")
        // Climbs to the first ancestor with a click listener, since the text is often a child of
        // the clickable row; if none has one, the click lands on the top view.
        while (!view.hasOnClickListeners() && view.parent is android.view.View) view = view.parent as android.view.View
        view.performClick()
        idle()
    }

    protected fun Activity.hasText(text: String): Boolean {
        idle()
        return views().filterIsInstance<TextView>().any { it.text.toString() == text && it.isShown }
    }
}
