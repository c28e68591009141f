/*
 * Drives creating, filling, editing, confirming and duplicating requests through their forms and
 * menus. New forms come from the backlog's add button, with the expected id read from the state's
 * nextAvailableId before the click. The form's ActivityController is kept, so a test can pause and
 * stop it while a child screen is in front and later restart it. Effects on the server are checked
 * by reading the stub server's record over HTTP, and refused syncs by the flags on the stored
 * request.
 */
package br.com.pelnolio.pms.ui.requests

import android.widget.EditText
import android.widget.PopupMenu
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.requests.RequestAreaCascadeActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestDetailsActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestFormActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestsBacklogActivity
import br.com.pelnolio.pms.ui.components.action_bars.SearchableActionBar
import br.com.pelnolio.pms.ui.nextStartedIntent
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.windowTop
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

class RequestFormTest : RequestsTest() {

    private val state get() = DpmsApplication.redukt.state

    /** The new request form's lifecycle, to leave it for a screen it opens and come back. */
    private lateinit var formLifecycle: ActivityController<RequestFormActivity>

    /** The backlog's add button creates a request from the first request template and opens its form. */
    private fun newRequestForm(): Pair<RequestFormActivity, Int> {
        val backlog = backlog()
        // Read before the click, because creating the request is expected to take this id; reading
        // it afterwards would name the next free one.
        val id = state.nextAvailableId
        backlog.clickImage(R.drawable.ic_simple_add_black_24dp)
        until { it.requests[id] != null }
        idle()
        // Built by hand instead of through next, so the controller survives in formLifecycle for
        // the tests that stop and restart the form.
        formLifecycle = Robolectric.buildActivity(RequestFormActivity::class.java, backlog.nextStartedIntent()).setup()
        val form = formLifecycle.get().also { idle() }
        // The form must be editing the very request the add button created.
        assertEquals(id, form.flexibleEditable?.id)
        assertEquals(1, form.flexibleEditable?.eavTemplateId)
        return form to id
    }

    /**
     * edit is handed on to backlog, so it changes the seed before the server starts.
     */
    private fun details(text: String, edit: (com.fasterxml.jackson.databind.node.ObjectNode) -> Unit = {}): RequestDetailsActivity {
        val backlog = backlog(edit)
        backlog.clickText(text)
        return next(backlog, RequestDetailsActivity::class.java)
    }

    /**
     * Popup menu items are not views in the activity, so clickText cannot reach them. Instead, the
     * latest popup is read from its shadow, and its click listener is called with the item whose
     * title matches; first throws when no title matches.
     */
    private fun RequestDetailsActivity.menu(item: String) {
        clickText(getString(R.string.menu))
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        val menuItem = (0 until popup.menu.size()).map { popup.menu.getItem(it) }.first { it.title == item }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(menuItem)
        idle()
    }

    @Test
    fun aNewRequestIsFilledStepByStepToTheReview() {
        val (form, id) = newRequestForm()
        // The first shown EditText is taken as the reason field; the until then confirms the text
        // reached the stored request.
        form.views().filterIsInstance<EditText>().first { it.isShown }.setText("Broken valve")
        until { it.requests[id]?.reason == "Broken valve" }

        // Next buttons read the next string, a colon and the following step's name, so matching on
        // this prefix clicks whichever step comes next.
        val next = form.getString(R.string.next) + ": "
        var steps = 0
        // steps++ runs only when a next label is shown, because && short-circuits, so at most 10
        // clicks happen: enough to pass every step without looping forever on a form that never
        // leaves them.
        while (form.hasTextStarting(next) && steps++ < 10) form.clickText(next) { it.startsWith(next) }
        assertTrue(form.hasText(form.getString(R.string.review_approval)))
        assertTrue(form.hasText("DPMSID $id  →  Broken valve"))
        assertTrue(form.hasText(form.getString(R.string.save)))
    }

    @Test
    fun theAreaAndSubareaArePickedAndShownByName() {
        val (form, id) = newRequestForm()
        form.clickText(form.getString(R.string.select_area_subarea))
        val cascade = next(form, RequestAreaCascadeActivity::class.java)
        // Stops the form as Android would once the cascade covers it, so the restart below takes
        // it through its lifecycle again.
        formLifecycle.pause().stop()
        assertTrue(cascade.texts().toString(), cascade.hasText("North"))
        cascade.clickText("North")
        cascade.clickText(cascade.getString(R.string.next))
        cascade.clickText("Pump house")
        cascade.clickText(cascade.getString(R.string.next))
        // Choosing North and then Pump house is expected to store area 1 and subarea 1 on the new
        // request.
        until { it.requests[id]?.areaId == 1 && it.requests[id]?.subareaId == 1 }
        assertTrue(cascade.isFinishing)
        // Brings the stopped form back to the front, where it is expected to redraw the picked
        // names joined by " > ".
        formLifecycle.restart().resume()
        assertTrue(form.texts().toString(), form.hasText("North > Pump house"))
    }

    @Test
    fun theAreaStepStartsBelowTheTopBar() {
        val (form, _) = newRequestForm()
        form.clickText(form.getString(R.string.select_area_subarea))
        val cascade = next(form, RequestAreaCascadeActivity::class.java)
        val bar = cascade.views().filterIsInstance<SearchableActionBar>().first()
        val title = cascade.views().filterIsInstance<android.widget.TextView>().first { it.text.toString() == "Area" }
        // The title's top must lie at or below the bar's bottom edge, which is the bar's top plus
        // its height: a bar at 0 that is 56 high needs a title at 56 or lower.
        assertTrue(title.windowTop() >= bar.windowTop() + bar.height)
    }

    @Test
    fun confirmingARequestReachesTheServer() {
        val details = details("DPMSID 2  →  Replace lighting")
        details.menu(details.getString(R.string.confirm))
        // Back on the backlog, which syncs the requests with the confirmation.
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(RequestsBacklogActivity::class.java.name, intent.component?.className)
        // The backlog is set up only so that its start runs; the controller is not kept. Status 2
        // is what the stub server must end up holding.
        Robolectric.buildActivity(RequestsBacklogActivity::class.java, intent).setup()
        until { serverStatus(2) == 2 }
    }

    @Test
    fun aConfirmationTheServerRefusesIsKeptAsASyncError() {
        // The back end has no "confirmed" status to give, so it refuses the confirmation.
        val details = details("DPMSID 2  →  Replace lighting") { seed ->
            seed.withArray("request_statuses").removeAll { it.path("i18n_id").asText() == "confirmed" }
        }
        details.menu(details.getString(R.string.confirm))
        Robolectric.buildActivity(RequestsBacklogActivity::class.java, shadowOf(details).nextStartedActivity).setup()
        // Request 2 gets the sync error flag while pendingConfirm still holds, so the refusal does
        // not clear the local confirmation.
        until { it.requests[2]?.syncError == true }
        assertTrue(state.requests[2]!!.pendingConfirm)
    }

    @Test
    fun aRequestIsEditedAndDuplicated() {
        val details = details("DPMSID 1  →  Leak on line 12")
        details.menu(details.getString(R.string.edit))
        val edit = next(details, RequestFormActivity::class.java)
        assertEquals(1, edit.flexibleEditable?.id)
        // newlyCreated is false for an edit of an existing request, unlike the form the add button
        // opens.
        assertFalse(edit.newlyCreated)

        // Read before the duplicate is made, so it names the copy's id.
        val copyId = state.nextAvailableId
        details.menu(details.getString(R.string.duplicate))
        // The positive button accepts the duplicate prompt. Idling the looper then lets the copy
        // be created and its form be launched before the intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The copy opens as a new request under the id it was created with.
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(RequestFormActivity::class.java.name, intent.component?.className)
        assertEquals(copyId, intent.getIntExtra("id", 0))
        assertTrue(intent.getBooleanExtra("new", false))
        // Two requests sharing the reason show that the copy kept the original's reason.
        until { it.requests.values.count { request -> request.reason == "Leak on line 12" } == 2 }
        assertTrue(details.isFinishing)
    }

    private fun android.app.Activity.hasTextStarting(prefix: String): Boolean {
        idle()
        // Unlike hasText, this matches a prefix of the CharSequence and does not skip EditTexts.
        return views().filterIsInstance<android.widget.TextView>().any { it.text.startsWith(prefix) && it.isShown }
    }

    /** The request's status as the stub server holds it. */
    private fun serverStatus(id: Int): Int {
        // Reads one request as a single JSON object rather than a data array. asInt gives 0 when
        // the field is absent, so until keeps polling.
        val connection = URL("${server!!.url}requests/$id").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "token-field-1")
        val json = com.fasterxml.jackson.databind.ObjectMapper().readTree(connection.inputStream)
        return json.path("request_status_id").asInt()
    }
}
