/*
 * Exercises a performance item and its services: creating an item from a template and linking a
 * request to it, the item's action menu, recording progress histories and the totals they produce,
 * and what the stub server receives. Menus are built with the same builders the screens use, and
 * their entries are invoked by index. remote reads back what the server stored. Many waits pair a
 * state condition with an empty sync queue, so assertions on the server's records run only after
 * the app has sent everything.
 */
package br.com.pelnolio.pms.ui.progresses

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.RelativeLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.planning_performance.PerformanceServiceActions
import br.com.pelnolio.pms.ui.activities.planning_performance.PerformanceServiceDetailsActivity
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceFormActivity
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceItemActions
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceItemActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressDetailsActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressHistoriesActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressSelectTemplateActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressServicesActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressesActivity
import br.com.pelnolio.pms.ui.activities.requests.PerformanceRequestFilterActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopeItemActivity
import br.com.pelnolio.pms.ui.activities.services.ProgressServiceFormActivity
import br.com.pelnolio.pms.ui.components.FlexibleItemHeader
import br.com.pelnolio.pms.ui.components.cards.ProgressServiceCard
import br.com.pelnolio.pms.ui.components.progresses.ProgressItemLayout
import br.com.pelnolio.pms.ui.cover
import br.com.pelnolio.pms.ui.uncover
import br.com.pelnolio.pms.ui.waitFor
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceByItemsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog

class PerformanceItemsTest : PerformanceTest() {

    /**
     * Opens item 1 and tells the screen it was reached from the progresses feed.
     */
    private fun item(): PerformanceItemActivity = start(PerformanceItemActivity::class.java,
        Intent().setClassName("br.com.pelnolio.pms", PerformanceItemActivity::class.java.name)
            .putExtra("id", 1).putExtra(PerformanceItemActivity.FEED_TYPE, ProgressesActivity::class.java.simpleName))

    /**
     * Accepts the latest alert dialog, the confirmation the last menu action raised, then runs the
     * looper so the action proceeds.
     */
    private fun confirm() {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun createAPerformanceItemAndLinkItToARequestShownOnTheFormAndItsReview() {
        // The id the template click will create the new item under.
        val id = state.nextAvailableId
        val templates = start(ProgressSelectTemplateActivity::class.java)
        templates.clickText("Progress")
        waitFor { it.progresses[id] != null }
        val form = next(templates, PerformanceFormActivity::class.java)
        form.clickText(form.getString(R.string.choose_dpms_id))
        form.cover()
        val filter = next(form, PerformanceRequestFilterActivity::class.java)
        filter.clickIn(RelativeLayout::class.java, "Leak on line 12")
        filter.clickText(filter.getString(R.string.next))
        waitFor { it.progresses[id]?.requestId == 1 }
        form.uncover()
        assertTrue(form.hasText("Leak on line 12"))
        // The form's step buttons read "Next: " followed by the step's name, so the review step is
        // reached through General.
        form.clickText(form.getString(R.string.next) + ": General")
        form.clickText(form.getString(R.string.next) + ": " + form.getString(R.string.review_approval))
        // The review shows the linked request as its id, an arrow and its reason.
        assertTrue(form.hasText("DPMSID 1  →  Leak on line 12"))
    }

    @Test
    fun openAPerformanceItemAndItsDetails() {
        val item = item()
        assertEquals(1, item.shownOf(ProgressItemLayout::class.java).size)
        assertEquals(1, item.shownOf(ProgressServiceCard::class.java).size)
        item.shownOf(FlexibleItemHeader::class.java).first().performClick()
        next(item, ProgressDetailsActivity::class.java)
    }

    @Test
    fun performanceItemActions() {
        val item = item()
        // Entries as used here: 0 opens the scope item, 1 the histories, 2 the form, 3 duplicates,
        // 4 deletes and 5 cancels.
        val menu = PerformanceItemActions.buildItems(item, state, state.progresses[1]!!, ProgressesActivity::class.java)
        menu[0].onClick()
        next(item, ScopeItemActivity::class.java)
        menu[2].onClick()
        next(item, PerformanceFormActivity::class.java)

        val count = state.progresses.size
        menu[3].onClick()
        confirm()
        // Once confirmed, the duplicate adds exactly one progress.
        waitFor { it.progresses.size == count + 1 }
        next(item, ProgressesActivity::class.java)

        // The copy has no history, so it can be deleted.
        val copy = state.progresses.values.first { it.id != 1 }
        val copyMenu = PerformanceItemActions.buildItems(item, state, copy, ProgressesActivity::class.java)
        copyMenu[4].onClick()
        confirm()
        // Passes whether the copy is already gone, reading null, or is still marked for deletion.
        waitFor { it.progresses[copy.id]?.pendingDestroy != false }
        next(item, ProgressesActivity::class.java)

        // Item 1 has a history, so it can only be canceled.
        assertTrue(!menu[4].visible)
        menu[5].onClick()
        confirm()
        // Either the cancel has been applied or it is still pending.
        waitFor { it.progresses[1]!!.isCanceled(it) || it.progresses[1]!!.pendingCancel }
    }

    @Test
    fun recordAProgressHistoryAndSeeTheItemsNewTotals() {
        val item = item()
        PerformanceItemActions.buildItems(item, state, state.progresses[1]!!, ProgressesActivity::class.java)[1].onClick()
        item.cover()
        val histories = next(item, ProgressHistoriesActivity::class.java)
        // Types the daily quantity into the first field.
        histories.type("3", 0)
        histories.clickText("Save")
        // The back end totals the history it was sent: 4 + 3 of 12.
        waitFor { it.progresses[1]!!.actualQuantity(it) == 7.0 }
        // An empty daily quantity records no negative day.
        histories.type("", 0)
        histories.clickText("Save")
        sentHistories(3)
        // The server holds the seeded 4, then 3, then 0 for the empty entry.
        assertEquals(listOf(4.0, 3.0, 0.0), remote("progress_histories").map { it.path("daily_quantity").asDouble() })
        histories.finish()
        item.uncover()
        assertTrue(item.hasText("7.00 / 12.00"))
    }

    @Test
    fun aHistoryOfAnItemWithNoTotalQuantityRecordsNoDailyProgress() {
        // With a total of 0 there is no share to record, so a history of 3 must carry a daily
        // progress of 0.
        ActionCreator.instance.update(state.progresses[1]!!.copy(quantity = 0.0))
        waitFor { it.progresses[1]!!.quantity == 0.0 }
        recordHistory("3")
        sentHistories(2)
        assertEquals(listOf(0.0), remote("progress_histories").filter { it.path("daily_quantity").asDouble() == 3.0 }
            .map { it.path("daily_progress").asDouble() })
    }

    /** Saves a history of item 1 with the daily quantity on its histories screen. */
    private fun recordHistory(quantity: String) {
        val item = item()
        PerformanceItemActions.buildItems(item, state, state.progresses[1]!!, ProgressesActivity::class.java)[1].onClick()
        val histories = next(item, ProgressHistoriesActivity::class.java)
        histories.type(quantity, 0)
        histories.clickText("Save")
    }

    private fun sentHistories(count: Int) =
        waitFor { s -> s.progressHistories.values.count { !it.draft && it.id > 0 } >= count && s.syncActions.isEmpty() }

    @Test
    fun aNewItemAndHistoryReachTheServerOnce() {
        val id = state.nextAvailableId
        start(ProgressSelectTemplateActivity::class.java).clickText("Progress")
        waitFor { it.progresses[id] != null }
        // Taken now, because the local progress is dropped once the server's copy replaces it.
        val uuid = state.progresses[id]!!.uuid
        recordHistory("2")
        // Two feeds resume within one round trip, each sending the progresses and their histories.
        listOf(ProgressesActivity::class.java, PerformanceByItemsActivity::class.java)
            .map { Robolectric.buildActivity(it).create().start() }.forEach { it.resume() }
        // The local copy gives way to the server's.
        waitFor { it.progresses[id] == null }
        sentHistories(2)
        idle()
        // The server must hold exactly one progress with that uuid, and two histories: the seeded
        // one and the new one.
        assertEquals(1, remote("progresses").count { it.path("uuid").asText() == uuid })
        assertEquals(2, remote("progress_histories").size)
    }

    @Test
    fun aRecordedHistoryKeepsTheProgressBars() {
        recordHistory("6")
        val feed = start(PerformanceByItemsActivity::class.java)
        sentHistories(2)
        // The 4 already done plus the 6 recorded gives an accumulated 10, which the feed's bar
        // label must show.
        assertEquals(10.0, remote("progress_histories").maxOf { it.path("accumulated_quantity").asDouble() }, 0.0)
        assertTrue(feed.hasText("10 / 12"))
    }

    @Test
    fun listAProgressesServices() {
        val services = start(ProgressServicesActivity::class.java,
            Intent().setClassName("br.com.pelnolio.pms", ProgressServicesActivity::class.java.name).putExtra("id", 1))
        assertEquals(1, services.shownOf(ProgressServiceCard::class.java).size)
        // The status label is matched among the shown text views.
        assertTrue(services.shown().any { it.text.toString() == "In progress" })
        // Item 1 is in progress: no service is added to it here.
        assertFalse(services.hasText(services.getString(R.string.create)))
        services.shownOf(ProgressServiceCard::class.java).first().performClick()
        next(services, PerformanceServiceDetailsActivity::class.java)
    }

    @Test
    fun openAProgressServiceEditDuplicateMarkDone() {
        val details = start(PerformanceServiceDetailsActivity::class.java,
            Intent().setClassName("br.com.pelnolio.pms", PerformanceServiceDetailsActivity::class.java.name).putExtra("id", 1))
        val service = state.progressServices[1]!!
        assertTrue(details.hasText("In performance"))
        // The last argument is false. Entries used: 1 opens the form and 2 duplicates.
        val menu = PerformanceServiceActions.buildMenuItems(details, state, service, false)
        menu[1].onClick()
        next(details, ProgressServiceFormActivity::class.java)

        details.clickText("Complete")
        // The service is either still pending completion or already done.
        waitFor { it.progressServices[1]!!.pendingComplete || it.progressServices[1]!!.isDone(it) }

        // The form opens on the copy, made before the screen reads its id.
        val copy = state.nextAvailableId
        // With async off, the copy is made inside onClick, before the form reads its id. finally
        // turns async back on even if the click throws.
        ActionCreator.instance.async = false
        try { menu[2].onClick() } finally { ActionCreator.instance.async = true }
        assertEquals(copy, next(details, ProgressServiceFormActivity::class.java).flexibleEditable?.id)
    }
}
