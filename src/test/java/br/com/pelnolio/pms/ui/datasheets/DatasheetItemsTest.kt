/*
 * Walks through the datasheet screens. It covers choosing a template by its item count, browsing
 * items grouped by their preview value, creating items one after another, searching by a preview
 * column, viewing and editing, checking the review step, and a picture and signature that must
 * reach the stub server after sync. Setup, navigation and the activity controllers come from
 * DatasheetsTest. After each typed or clicked change the tests wait on the store, because typing
 * shows up in the datasheet's flexibleColumns there before the next step reads it.
 */
package br.com.pelnolio.pms.ui.datasheets

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.widget.EditText
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.SignatureActivity
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetDetailsActivity
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetFormActivity
import br.com.pelnolio.pms.ui.activities.datasheets.SearchDatasheetItemsActivity
import br.com.pelnolio.pms.ui.components.views.columns.Gallery
import br.com.pelnolio.pms.ui.components.views.columns.Signature
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class DatasheetItemsTest : DatasheetsTest() {

    @Test
    fun aTemplateIsChosenWithItsItemCount() {
        val templates = templates()
        // The count for template 7 reaches the state after the screen opens, and the label "Valves
        // (2 items)" can only be clicked once it is 2.
        waitFor { it.datasheetCountByTemplate[7] == 2 }
        templates.clickText("Valves (2 ${templates.getString(R.string.items)})")
        val items = next(templates, br.com.pelnolio.pms.ui.activities.datasheets.DatasheetItemsActivity::class.java)
        assertEquals(7, items.datasheetTemplateId)
    }

    @Test
    fun itemsAreBrowsedAndCreatedOneAfterAnother() {
        val items = items()
        // "V-101" appears only after its header "V-101 (1)" is clicked, while the other group's
        // header "V-102 (1)" shows throughout.
        assertFalse(items.hasText("V-101"))
        items.clickText("V-101 (1)")
        assertTrue(items.hasText("V-101"))
        assertTrue(items.hasText("V-102 (1)"))

        // The new datasheet takes the current nextAvailableId, so it is read before the create
        // click.
        val id = state.nextAvailableId
        items.clickText("${items.getString(R.string.create)} Valves")
        waitFor { it.datasheets[id] != null }
        val form = next(items, DatasheetFormActivity::class.java)
        // The form opens on the new id and reports itself newly created, which the edit path below
        // does not.
        assertEquals(id, form.flexibleEditable?.id)
        assertTrue(form.isNewlyCreated())

        // The first visible EditText holds the valve value; the wait checks the typed text reached
        // the datasheet's flexibleColumns.
        form.views().filterIsInstance<EditText>().first { it.isShown }.setText("V-103")
        waitFor { it.datasheets[id]?.flexibleColumns?.get("valve") == "V-103" }
        // From the review step, "create another" asks in an AlertDialog, and the positive button
        // is taken.
        form.clickText("${form.getString(R.string.next)}: ${form.getString(R.string.review_approval)}")
        form.clickText(form.getString(R.string.create_another))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the first datasheet is not pending destroy and the form's availableId
        // already has a datasheet. The next form must open on that id, for template 7, while the
        // first form finishes.
        waitFor { it.datasheets[id]?.pendingDestroy == false && form.availableId?.let { next -> it.datasheets[next] } != null }
        val another = next(form, DatasheetFormActivity::class.java)
        assertEquals(form.availableId, another.flexibleEditable?.id)
        assertEquals(7, another.flexibleEditable?.eavTemplateId)
        assertTrue(form.isFinishing)
    }

    @Test
    fun itemsAreSearchedByTheirPreviewColumns() {
        val items = items()
        // Opens the search screen through its icon; clickImage below matches the view by drawable
        // resource.
        items.clickImage(R.drawable.ic_search_icon_24)
        val search = next(items, SearchDatasheetItemsActivity::class.java)
        assertTrue(search.hasText("Valve"))
        search.clickText("Valve")
        val field = search.views().filterIsInstance<EditText>().first { it.isShown }
        field.setText("4in")
        // "4in" leaves an empty but non-null searchResult, and "102" narrows it to id 2, whose row
        // alone is then shown.
        waitFor { it.searchResult?.isEmpty() == true }
        field.setText("102")
        waitFor { it.searchResult?.keys == setOf(2) }
        assertTrue(search.hasText("V-102"))
        assertFalse(search.hasText("V-101"))
        search.clickText("V-102")
        assertEquals(2, next(search, DatasheetDetailsActivity::class.java).flexibleEditable?.id)
    }

    @Test
    fun aDatasheetIsViewedAndEdited() {
        val items = items()
        items.clickText("V-101 (1)")
        items.clickText("V-101")
        val details = next(items, DatasheetDetailsActivity::class.java)
        assertTrue(details.hasText(details.getString(R.string.datasheet_details)))
        assertTrue(details.hasText("Valves"))
        // The details screen shows the template name and its category label from the seed.
        assertTrue(details.hasText("${details.getString(R.string.category)}: Equipment"))

        details.clickText(details.getString(R.string.edit))
        val form = next(details, DatasheetFormActivity::class.java)
        assertEquals(1, form.flexibleEditable?.id)
        assertFalse(form.isNewlyCreated())
        // The field is chosen by its current value, V-101, so the edit lands on record 1.
        form.views().filterIsInstance<EditText>().first { it.isShown && it.text.toString() == "V-101" }.setText("V-101A")
        waitFor { it.datasheets[1]?.flexibleColumns?.get("valve") == "V-101A" }
    }

    @Test
    fun theReviewShowsWhatWasTyped() {
        val items = items()
        val id = state.nextAvailableId
        items.clickText("${items.getString(R.string.create)} Valves")
        waitFor { it.datasheets[id] != null }
        val form = next(items, DatasheetFormActivity::class.java)
        form.views().filterIsInstance<EditText>().first { it.isShown }.setText("PU-305")
        waitFor { it.datasheets[id]?.flexibleColumns?.get("valve") == "PU-305" }
        form.clickText("${form.getString(R.string.next)}: ${form.getString(R.string.review_approval)}")
        // After moving to review, the typed value PU-305 must appear on the same form.
        assertTrue(form.hasText("PU-305"))
    }

    @Test
    fun picturesAndSignatureOfADatasheetCreatedHereReachTheServer() {
        // The seed gains two visible columns on template 7 at position 5, id 30 described "photos"
        // and id 31 "signature", so the form offers a gallery and a signature field.
        val items = items { seed ->
            listOf("""{"id": 30, "column_type_id": 7, "description": "photos"}""", """{"id": 31, "column_type_id": 8, "description": "signature"}""")
                .forEach { seed.withArray("eav_columns").add((ObjectMapper().readTree(it) as ObjectNode)
                    .put("eav_template_id", 7).put("eav_section_id", 7).put("position", 5).put("visible_on_mobile", true)) }
        }
        val id = state.nextAvailableId
        items.clickText("${items.getString(R.string.create)} Valves")
        waitFor { it.datasheets[id] != null }
        val form = next(items, DatasheetFormActivity::class.java)
        form.views().filterIsInstance<EditText>().first { it.isShown }.setText("V-104")
        waitFor { it.datasheets[id]?.flexibleColumns?.get("valve") == "V-104" }

        // Camera permission is granted before the gallery's add button is clicked, and the started
        // intent is read as the chooser.
        shadowOf(form.application).grantPermissions(android.Manifest.permission.CAMERA)
        form.views().first { it.id == Gallery.galleryAddButtonId }.performClick()
        // A real 40×30 PNG is written to a temp file and returned as the chooser's data URI.
        val photo = java.io.File.createTempFile("picked", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // back() replays a return from another screen: restart, deliver the result, then resume,
        // matching the pause and stop done before leaving.
        fun back(intent: Intent, code: Int, data: Intent?) {
            controllers.getValue(form).restart()
            shadowOf(form).receiveResult(intent, code, data)
            controllers.getValue(form).resume()
        }
        val chooser = shadowOf(form).nextStartedActivityForResult.intent
        controllers.getValue(form).pause().stop()
        back(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor { it.datasheets[id]?.pictures?.size == 1 }
        form.views().filterIsInstance<Signature>().first().performClick()
        val started = shadowOf(form).nextStartedActivityForResult.intent
        controllers.getValue(form).pause().stop()
        val pad = Robolectric.buildActivity(SignatureActivity::class.java, started).setup().get()
        val surface = pad.views().filterIsInstance<SignatureActivity.SignaturePad>().first()
        // A touch down at (5, 5) and up at (60, 40) draw one stroke, so the pad is not empty when
        // saved.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 60f, 40f, 0))
        pad.clickText(pad.getString(R.string.save))
        // The pad's own result code and intent go back to the form as if the pad had closed.
        back(pad.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
        waitFor { it.datasheets[id]?.signatures?.size == 1 }

        // Leaving the form asks in a dialog, and the positive button is taken before syncing.
        form.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The first sync must give the datasheet a positive server id and clear dirty. The second
        // sync must then put two pictures, the photo and the signature, on the server under that
        // id with type "Datasheet".
        ActionCreator.instance.syncDatasheets()
        waitFor { it.datasheets.values.any { d -> d.flexibleColumns["valve"] == "V-104" && d.id > 0 && !d.dirty } }
        val created = state.datasheets.values.first { it.flexibleColumns["valve"] == "V-104" }.id
        ActionCreator.instance.syncDatasheets()
        waitFor { server()["data"].count { it["imageable_id"].asInt() == created && it["imageable_type"].asText() == "Datasheet" } == 2 }
    }

    /**
     * Reads the stub server's pictures list with a fixed Authorization header. The entries are
     * under "data".
     */
    private fun server() = ObjectMapper().readTree(java.net.URL("${server!!.url}pictures").openConnection()
        .apply { setRequestProperty("Authorization", "token-field-1") }.getInputStream())

    /**
     * Idles before searching so posted views are present, and matches a shown ImageView by the
     * resource its drawable was created from. It idles again after the click.
     */
    private fun android.app.Activity.clickImage(resId: Int) {
        idle()
        views().filterIsInstance<android.widget.ImageView>()
            .first { org.robolectric.Shadows.shadowOf(it.drawable).createdFromResId == resId && it.isShown }
            .performClick()
        idle()
    }
}
