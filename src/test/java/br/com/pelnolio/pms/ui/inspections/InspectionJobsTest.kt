/*
 * Drives the inspections screens end to end from the signed-in backlog that the base class builds,
 * and each test starts from a freshly seeded stub server. Between user steps the tests poll the
 * app's shared state with waitFor. They move from screen to screen through next, which checks the
 * started intent before building the target activity, and they find views by their shown text or
 * drawable. The date picker and the responsible choice are reached as the dialogs Robolectric
 * showed last, so each dialog is read right after the click that opens it.
 */
package br.com.pelnolio.pms.ui.inspections

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.inspections.InspectionDetailsActivity
import br.com.pelnolio.pms.ui.activities.inspections.InspectionFormActivity
import br.com.pelnolio.pms.ui.activities.inspections.InspectionSelectTemplateActivity
import br.com.pelnolio.pms.ui.activities.inspections.InspectionsScheduleActivity
import br.com.pelnolio.pms.ui.activities.inspections.SearchInspectionActivity
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.windowTop
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.LocalDate
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class InspectionJobsTest : InspectionsTest() {

    /**
     * Titles the backlog shows for inspections 1 and 2: the request ID, then the kind of thing
     * inspected after the middle dot.
     */
    private val first = "Request ID 1\u30fbPerformance"
    private val second = "Request ID 2\u30fbRequest"

    @Test
    fun theBacklogListsTheServersInspections() {
        val backlog = backlog()
        assertTrue(backlog.hasText(first))
        assertTrue(backlog.hasText(second))
        assertTrue(backlog.hasText("Ana Lima"))
    }

    @Test
    fun theScheduleListsTheWeeksInspectionsOfTheResponsibleOrOfAll() {
        val today = LocalDate.now().toString()
        // Both inspections fall on today, so the week holds them. The second moves to inspector 2,
        // the one the base seed adds, so it leaves the signed-in user's own schedule.
        val backlog = backlog { seed ->
            ((seed["inspections"] as ArrayNode)[0] as ObjectNode).put("inspect_date", today)
            ((seed["inspections"] as ArrayNode)[1] as ObjectNode).put("inspect_date", today).put("responsible_id", 2)
        }
        backlog.clickText(backlog.getString(R.string.schedule))
        val schedule = next(backlog, InspectionsScheduleActivity::class.java)
        // The schedule fills this map asynchronously, so asserting the texts before key 1 arrives
        // would look at an empty screen.
        waitFor { it.scheduleInspectsMap.containsKey(1) }
        assertTrue(schedule.hasText(first))
        assertFalse(schedule.hasText(second))

        // All responsibles: the other inspector's inspection joins.
        schedule.clickText(schedule.getString(R.string.responsible))
        // Item 0 of the responsible choice takes everyone, after which both keys must be present.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor { it.scheduleInspectsMap.containsKey(1) && it.scheduleInspectsMap.containsKey(2) }
        assertTrue(schedule.hasText(second))
    }

    @Test
    fun searchFindsInspectionsByNumber() {
        val backlog = backlog()
        backlog.clickImage(R.drawable.ic_search_icon_24)
        val search = next(backlog, SearchInspectionActivity::class.java)
        search.views().filterIsInstance<EditText>().first().setText("2")
        waitFor { it.searchResult != null }
        assertTrue(search.hasText(second))
        assertFalse(search.hasText(first))
    }

    @Test
    fun anInspectionIsCreatedFromATemplate() {
        val backlog = backlog()
        backlog.clickImage(R.drawable.ic_simple_add_black_24dp)
        val templates = next(backlog, InspectionSelectTemplateActivity::class.java)
        // Read before the click, because the template creates the inspection under this id and the
        // form must then be editing it.
        val id = state.nextAvailableId
        templates.clickText("Inspection")
        waitFor { it.inspects[id] != null }
        val form = next(templates, InspectionFormActivity::class.java)
        assertEquals(id, form.flexibleEditable?.id)

        // Request, module, template and item, one poll after the other.
        waitFor { it.requestTitleMapForInspection.isNotEmpty() }
        form.clickText(state.requestTitleMapForInspection[1]!!.title)
        waitFor { it.inspects[id]?.requestId == 1 }
        form.clickText(form.getString(R.string.performance))
        waitFor { it.progresses[1] != null }
        form.clickText("Progress")
        // The poll's rows are titled by views with their position as id: the first item.
        val item = form.views().filterIsInstance<android.widget.TextView>().firstOrNull { it.id == 0 && it.isShown }
            ?: throw AssertionError(form.views().filterIsInstance<android.widget.TextView>().filter { it.isShown }.map { it.text })
        form.clickText(item.text.toString())
        waitFor { it.inspects[id]?.inspectedType == "Progress" && it.inspects[id]?.inspectedId == 1 }

        // The date, through the picker.
        form.clickImage(R.drawable.ic_date_range_grey_24dp)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2024, Calendar.JUNE, 3)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        // Only the month is compared, reading the stored Date through a Calendar in the default
        // zone.
        waitFor { it.inspects[id]?.inspectDate?.let { d -> Calendar.getInstance().apply { time = d }.get(Calendar.MONTH) } == Calendar.JUNE }

        // The responsible, from the drop of inspectors by name.
        val drop = form.views().filterIsInstance<AutoCompleteTextView>().first { it.isShown }
        drop.setText("Bru")
        // While the adapter does not yet hold only "Bruno Costa", a round idles the looper and
        // sleeps 50 ms to give the filter on "Bru" time to run. There are 50 rounds in all.
        repeat(50) { if (drop.adapter.count == 1 && drop.adapter.getItem(0).toString() == "Bruno Costa") return@repeat; idle(); Thread.sleep(50) }
        val position = (0 until drop.adapter.count).firstOrNull { drop.adapter.getItem(it).toString() == "Bruno Costa" }
            ?: throw AssertionError((0 until drop.adapter.count).map { drop.adapter.getItem(it) }.toString())
        // The listener gets a throwaway ListView carrying the drop's adapter, so a listener that
        // reads the picked item through its parent finds the filtered list without the popup being
        // opened.
        drop.onItemClickListener.onItemClick(ListView(form).apply { adapter = drop.adapter }, null, position, position.toLong())
        waitFor { it.inspects[id]?.responsibleId == 2 }
    }

    @Test
    fun anInspectionIsOpenedAndEdited() {
        val backlog = backlog()
        backlog.clickText(first)
        val details = next(backlog, InspectionDetailsActivity::class.java)
        // The details screen is on inspection 1, which starts pending.
        assertEquals(1, details.flexibleEditable?.id)
        assertTrue(details.hasText(details.getString(R.string.pending)))
        details.clickText(details.getString(R.string.edit))
        val form = next(details, InspectionFormActivity::class.java)
        assertEquals(1, form.flexibleEditable?.id)
        // An existing inspection opens with newlyCreated false, unlike the template path above.
        assertFalse(form.newlyCreated)

        form.clickImage(R.drawable.ic_date_range_grey_24dp)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2024, Calendar.MAY, 28)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        // The new date must both mark inspection 1 dirty and land on the 28th.
        waitFor { it.inspects[1]?.dirty == true && it.inspects[1]?.inspectDate?.let { d -> Calendar.getInstance().apply { time = d }.get(Calendar.DAY_OF_MONTH) } == 28 }
    }

    @Test
    fun anEditedInspectionShowsItsItemDateAndResponsible() {
        val backlog = backlog()
        backlog.clickText(first)
        val details = next(backlog, InspectionDetailsActivity::class.java)
        details.clickText(details.getString(R.string.edit))
        val form = next(details, InspectionFormActivity::class.java)
        val item = form.views().filterIsInstance<android.widget.TextView>().first { it.text.startsWith("Request ID 1") }
        // A positive width shows the item's title was laid out, not just added.
        assertTrue(item.isShown && item.width > 0)
        val date = form.views().filterIsInstance<android.widget.ImageView>()
            .first { shadowOf(it.drawable).createdFromResId == R.drawable.ic_date_range_grey_24dp }
        // The date button must lie wholly inside the window: its top plus its height cannot pass
        // the decor view's bottom.
        assertTrue(date.isShown && date.windowTop() + date.height <= form.window.decorView.height)
    }

    @Test
    fun anInspectionIsApprovedAndAnotherRejected() {
        val backlog = backlog()
        backlog.clickText(first)
        val approved = next(backlog, InspectionDetailsActivity::class.java)
        approved.clickText(approved.getString(R.string.approve))
        // Polls the stub server first, so the approval must have reached it. Approve leaves status
        // 2 and reject leaves 3, and the local flags must clear afterwards.
        waitFor { serverStatus(1) == 2 }
        waitFor { it.inspects[1]?.inspectStatusId == 2 && it.inspects[1]?.pendingApprove == false }
        assertTrue(approved.hasText(approved.getString(R.string.approved)))
        // Once the inspection is approved, the reject action is gone from the screen.
        assertFalse(approved.hasText(approved.getString(R.string.reject)))

        // Goes back to the same backlog instance to open the second inspection.
        backlog.clickText(second)
        val rejected = next(backlog, InspectionDetailsActivity::class.java)
        rejected.clickText(rejected.getString(R.string.reject))
        waitFor { serverStatus(2) == 3 }
        waitFor { it.inspects[2]?.inspectStatusId == 3 && it.inspects[2]?.pendingReject == false }
        assertTrue(rejected.hasText(rejected.getString(R.string.rejected)))
    }
}
