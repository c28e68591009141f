/*
 * Covers scoping items from creation to sync: making an item from a template, linking it to a
 * request, opening its details and form, adding single services and packages, and saving edits
 * back to the screens behind. Before any action that creates a record, the tests note
 * state.nextAvailableId, wait for that record in the store, then check that the next screen edits
 * it. Saving goes through the form's back press and the positive button of the prompt that
 * follows. Records sent on sync are checked through fetch and remoteScopes.
 */
package br.com.pelnolio.pms.ui.scopes

import android.app.AlertDialog
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.estimates.EstimateServiceDetailsActivity
import br.com.pelnolio.pms.ui.activities.requests.ScopeRequestFilterActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopeDetailsActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopeFormActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopeItemActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopeSelectTemplateActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopesActivity
import br.com.pelnolio.pms.ui.activities.services.CascadeServiceActivity
import br.com.pelnolio.pms.ui.activities.services.EstimateServiceFormActivity
import br.com.pelnolio.pms.ui.activities.services.EstimateServicePackageFormActivity
import br.com.pelnolio.pms.ui.activities.services.SelectServiceActivity
import br.com.pelnolio.pms.ui.components.FlexibleItemHeader
import br.com.pelnolio.pms.ui.cover
import br.com.pelnolio.pms.ui.uncover
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog

class ScopeItemsTest : ScopesTest() {

    private val state get() = DpmsApplication.redukt.state

    /** The new scoping item's form, from the feed's add button and the "Scope" template. */
    private fun newScope(feed: ScopesActivity): ScopeFormActivity {
        // Read before the add click, because creating from the template is expected to take this
        // id.
        val id = state.nextAvailableId
        feed.clickImage(R.drawable.ic_simple_add_black_24dp)
        val templates = next(feed, ScopeSelectTemplateActivity::class.java)
        templates.clickText("Scope")
        // Waiting for the record before next means the form opens on a record already in the
        // store.
        waitFor { it.scopes[id] != null }
        // The form must edit the record just created, not some other one.
        return next(templates, ScopeFormActivity::class.java).also { assertEquals(id, it.flexibleEditable?.id) }
    }

    /** The scoping items of request 1. */
    private fun items(): ScopesActivity {
        val feed = feed()
        feed.clickText("Leak on line 12")
        return next(feed, ScopesActivity::class.java)
    }

    private fun item(): ScopeItemActivity {
        val items = items()
        // Item #1 is request 1's seeded item.
        items.clickText("Item #1")
        return next(items, ScopeItemActivity::class.java)
    }

    /** Picks option in the service form's picker and saves the choice. */
    private fun pick(form: android.app.Activity, fieldText: String, option: String) {
        // The field's text opens the cascade picker, which next checks is CascadeServiceActivity.
        form.clickText(fieldText)
        val picker = next(form, CascadeServiceActivity::class.java)
        picker.choose(option)
    }

    /** Picks option in a step screen and goes on. */
    private fun android.app.Activity.choose(option: String) {
        // Clicks the option and then next; a picker with several steps needs one choose per step.
        clickText(option)
        clickText(getString(R.string.next))
    }

    @Test
    fun aScopingItemIsCreatedFromATemplateForARequest() {
        val form = newScope(items())
        // Made from request 1's item list, the new item takes that request's id.
        assertEquals(1, form.flexibleEditable?.requestId)
    }

    @Test
    fun aScopingItemIsLinkedToARequest() {
        val form = newScope(feed())
        // From the feed, no request is known yet, so requestId starts null until the filter screen
        // sets it.
        assertEquals(null, form.flexibleEditable?.requestId)
        form.clickText(form.getString(R.string.choose_dpms_id))
        val filter = next(form, ScopeRequestFilterActivity::class.java)
        filter.choose("Leak on line 12")
        waitFor { it.scopes[form.flexibleEditable!!.id]?.requestId == 1 }
    }

    @Test
    fun aScopingItemOpensWithItsServicesDetailsAndForm() {
        val item = item()
        assertTrue(item.hasText("Pipe replacement"))
        // The header is clicked as a view because it is found by type, not by text.
        item.views().filterIsInstance<FlexibleItemHeader>().first().performClick()
        val details = next(item, ScopeDetailsActivity::class.java)
        assertEquals(1, details.flexibleEditable?.id)
        details.clickText(details.getString(R.string.edit))
        val form = next(details, ScopeFormActivity::class.java)
        assertEquals(1, form.flexibleEditable?.id)
    }

    @Test
    fun aSingleServiceAndAPackageAreAddedToIt() {
        val item = item()
        // Noted before the create click, which is expected to make an estimate service under this
        // id while the choice screen opens.
        val single = state.nextAvailableId
        item.clickText(item.getString(R.string.create) + " " + item.getString(R.string.service))
        val choice = next(item, SelectServiceActivity::class.java)
        waitFor { it.estimateServices[single] != null }
        choice.clickText(choice.getString(R.string.service))
        val form = next(choice, EstimateServiceFormActivity::class.java)
        assertEquals(single, form.flexibleEditable?.id)
        pick(form, "Select Contract service", "Valve overhaul")
        // Valve overhaul is expected to store contract service 2.
        waitFor { it.estimateServices[single]?.contractServiceId == 2 }

        // Read again only after the first service exists, so it names the second one.
        val byPackage = state.nextAvailableId
        item.clickText(item.getString(R.string.create) + " " + item.getString(R.string.service))
        val again = next(item, SelectServiceActivity::class.java)
        waitFor { it.estimateServices[byPackage] != null }
        again.clickText(again.getString(R.string.service_package))
        val packageForm = next(again, EstimateServicePackageFormActivity::class.java)
        pick(packageForm, "Select Service package", "Line repair")
        // Line repair is expected to store service package 1.
        waitFor { it.estimateServices[byPackage]?.servicePackageId == 1 }
    }

    @Test
    fun aNewEstimateServiceLeavesFromTheScopingFeed() {
        val item = item()
        val id = state.nextAvailableId
        item.clickText(item.getString(R.string.create) + " " + item.getString(R.string.service))
        val choice = next(item, SelectServiceActivity::class.java)
        waitFor { it.estimateServices[id] != null }
        choice.clickText(choice.getString(R.string.service))
        val form = next(choice, EstimateServiceFormActivity::class.java)
        pick(form, "Select Contract service", "Valve overhaul")
        waitFor { it.estimateServices[id]?.contractServiceId == 2 }
        form.onBackPressed()
        idle()
        // The back press raises the save prompt, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Back on the scoping feed, which sends the estimate services too.
        Robolectric.buildActivity(ScopesActivity::class.java).setup()
        // 2 counts the seeded estimate service plus the new one.
        waitFor { fetch("estimate_services").path("data").size() == 2 }
    }

    @Test
    fun anEstimateServiceIsViewedAndEdited() {
        val item = item()
        item.clickText("Pipe replacement")
        val details = next(item, EstimateServiceDetailsActivity::class.java)
        assertEquals(1, details.flexibleEditable?.id)
        details.clickText(details.getString(R.string.edit))
        val form = next(details, EstimateServiceFormActivity::class.java)
        assertEquals(1, form.flexibleEditable?.id)
    }

    @Test
    fun aNewScopingItemSyncsToTheServerAndIsNumberedInItsRequest() {
        // Request 1 holds items #1 and #4, request 2 item #9: the new item of request 1 is #5.
        val feed = feed { seed ->
            (seed["scopes"] as ArrayNode).add(ObjectMapper().readTree(
                """{"id": 7, "uuid": "scope-7", "number": 4, "request_id": 1, "eav_template_id": 2}""")).add(ObjectMapper().readTree(
                """{"id": 8, "uuid": "scope-8", "number": 9, "request_id": 2, "eav_template_id": 2}"""))
        }
        val form = newScope(feed)
        val id = form.flexibleEditable!!.id
        form.clickText(form.getString(R.string.choose_dpms_id))
        next(form, ScopeRequestFilterActivity::class.java).choose("Leak on line 12")
        // The idle and back press come only after the link reached the store, so the saved item
        // already carries request 1.
        waitFor { it.scopes[id]?.requestId == 1 }
        idle()
        form.onBackPressed()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Back on the scoping feed, which syncs the scoping items.
        val back = Robolectric.buildActivity(ScopesActivity::class.java).setup().get()
        // 3 items on request 1: the seeded #1 and #4 plus the new one.
        waitFor { remoteScopes().count { it.path("request_id").asInt() == 1 } == 3 }
        // Seeded ids go up to 8, so an id above 8 on request 1 marks the new item.
        assertEquals(5, remoteScopes().first { it.path("request_id").asInt() == 1 && it.path("id").asInt() > 8 }.path("number").asInt())
        // Waits for the numbered item to come back into the store and for the sync queue to empty
        // before reopening the feed.
        waitFor { it.scopes.values.any { scope -> scope.number == 5 } && it.syncActions.isEmpty() }
        back.clickText("Leak on line 12")
        val items = next(back, ScopesActivity::class.java)
        // The message lists the shown texts. "0 services" is expected because the new item has no
        // services yet.
        assertTrue(items.shown().map { it.text.toString() }.toString(), items.hasText("Item #5  •  0 services"))
    }

    /** Answers yes to the form's save prompt. */
    private fun android.app.Activity.save() {
        // If the back press shows no prompt, there is no dialog to return and the test fails at
        // the click.
        onBackPressed()
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun theDetailsShowTheTagJustSaved() {
        val item = item()
        item.views().filterIsInstance<FlexibleItemHeader>().first().performClick()
        val details = next(item, ScopeDetailsActivity::class.java)
        // P-12 is item 1's seeded tag, so the new value below differs from it.
        assertTrue(details.hasText("P-12"))
        details.clickText(details.getString(R.string.edit))
        details.cover()
        val form = next(details, ScopeFormActivity::class.java)
        // The General step is where the typed text is expected to land in the tag column.
        form.clickText(form.getString(R.string.next) + ": General")
        form.type("P-99")
        // The form asks to save only once its own copy holds the edit (the store tells it on the main looper).
        waitFor { form.flexibleEditable?.flexibleColumns?.get("tag") == "P-99" }
        form.save()
        // isFinishing shows that answering yes closed the form.
        assertTrue(form.isFinishing)
        details.uncover()
        // Details must now show the new tag, so after being covered it reads the store again.
        assertTrue(details.hasText("P-99"))
    }

    @Test
    fun theRequestPickedShowsOnTheFormWhichSaves() {
        val form = newScope(feed())
        form.clickText(form.getString(R.string.choose_dpms_id))
        form.cover()
        next(form, ScopeRequestFilterActivity::class.java).choose("Leak on line 12")
        waitFor { it.scopes[form.flexibleEditable!!.id]?.requestId == 1 }
        form.uncover()
        // Uses contains, not equality, since the request's reason may share its text with the
        // DPMSID prefix.
        assertTrue(form.shown().any { it.text.contains("Leak on line 12") })
        form.save()
        assertTrue(form.isFinishing)
    }

    @Test
    fun theItemShowsItsTagAndItsServiceCount() {
        val item = item()
        assertTrue(item.hasText("Tag: P-12"))
        // Uses endsWith because the count shares its text with the rest of the line; the seed
        // gives item 1 one service.
        assertTrue(item.shown().any { it.text.endsWith("1 services") })
        item.clickText(item.getString(R.string.create) + " " + item.getString(R.string.service))
        item.cover()
        val choice = next(item, SelectServiceActivity::class.java)
        choice.clickText(choice.getString(R.string.service))
        val form = next(choice, EstimateServiceFormActivity::class.java)
        pick(form, "Select Contract service", "Valve overhaul")
        waitFor { it.estimateServices[form.flexibleEditable!!.id]?.contractServiceId == 2 }
        form.save()
        item.uncover()
        // After the new service is saved, the count should reach 2; the message lists the shown
        // texts.
        assertTrue(item.shown().map { it.text }.toString(), item.shown().any { it.text.endsWith("2 services") })
    }
}
