/*
 * Helpers shared by the UI tests. startServer runs a stub server from an edited copy of the seed
 * and points the app's endpoint at it. waitFor and nextStartedIntent poll the app-wide store or
 * the started activities from the test thread while running the main looper, and the view finders
 * search an activity's whole view tree by text. cover and uncover call lifecycle steps through the
 * activity's own Instrumentation.
 */
package br.com.pelnolio.pms.ui

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.asyncs.storage.Settings
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.pelnolio.pms.sync.models.AppState
import java.io.File
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer

/**
 * Starts the stub server on a free port from the seed, changed by edit, and points the app at it.
 */
fun startServer(edit: (ObjectNode) -> Unit = {}): StubServer {
    // The seed file on disk is never changed: edits go into a temporary copy for the server to
    // read, deleted when the JVM exits.
    val mapper = ObjectMapper()
    val seed = mapper.readTree(File("stubs/server/seed.json")) as ObjectNode
    edit(seed)
    val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
    mapper.writeValue(file, seed)
    // Settings.endpoint is set only after start, once the server's url with its free port is
    // known.
    return StubServer(file).start().also { Settings.endpoint = it.url }
}

/**
 * Runs the main looper until the store's state meets condition (a minute at most, for a loaded machine).
 * The store sets its state before it tells the screens, so once the condition holds this waits for the
 * store's worker to finish the action (its lock) and runs what the screens posted.
 */
fun waitFor(condition: (AppState) -> Boolean) {
    // 1200 rounds with a 50 ms sleep make the minute named above.
    repeat(1200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition(DpmsApplication.redukt.state)) {
            // The lock is read by its field name, "lock", so every wait depends on that private
            // field of Redukt.
            ReflectionHelpers.getField<java.util.concurrent.locks.ReentrantLock>(DpmsApplication.redukt, "lock").run { lock(); unlock() }
            shadowOf(Looper.getMainLooper()).idle()
            return
        }
        Thread.sleep(50)
    }
    // fail throws, so a condition that never holds ends the test here with this message.
    fail("state never met the condition")
}

/** The next activity this one started: the store's listeners post their starts to the main looper. */
fun Activity.nextStartedIntent(): Intent {
    // The same minute-long poll as waitFor. The looper is idled first because the start is posted
    // there.
    repeat(1200) {
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so successive calls yield the starts
        // in order.
        shadowOf(this).nextStartedActivity?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("no activity was started")
}

fun Activity.views(): List<View> = window.decorView.all()

/**
 * Depth-first, parent before children, so later searches return the earliest match in tree order.
 */
private fun View.all(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else listOf()

fun Activity.editTexts() = views().filterIsInstance<EditText>()

/**
 * EditTexts are TextViews too; skipping them keeps typed text from matching a label.
 */
fun Activity.textView(text: String): TextView =
    views().filterIsInstance<TextView>().firstOrNull { it !is EditText && it.text.toString() == text }
        ?: throw AssertionError("no \"$text\" on ${javaClass.simpleName}")

fun Activity.click(text: String) {
    textView(text).performClick()
    // Idling after the click runs the work it posted before the caller checks anything.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Reads the private mInstrumentation field of Activity by reflection.
 */
private val Activity.instrumentation get() = ReflectionHelpers.getField<Instrumentation>(this, "mInstrumentation")

/** Pauses and stops this screen as another covers it, as Android does. */
fun Activity.cover() = instrumentation.run { callActivityOnPause(this@cover); callActivityOnStop(this@cover) }

/** Restarts and resumes this screen as the one over it closes. */
fun Activity.uncover() = instrumentation.run {
    callActivityOnRestart(this@uncover); callActivityOnStart(this@uncover); callActivityOnResume(this@uncover)
}

/** The top edge of this view in its window. */
fun View.windowTop() = IntArray(2).also { getLocationInWindow(it) }[1]
