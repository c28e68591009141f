package br.com.pelnolio.pms.ui.datasheets

import android.app.AlertDialog
import android.widget.EditText
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetDetailsActivity
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetFormActivity
import br.com.pelnolio.pms.ui.activities.datasheets.SearchDatasheetItemsActivity
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class DatasheetItemsTest : DatasheetsTest() {

    @Test
    fun aTemplateIsChosenWithItsItemCount() {
        val templates = templates()
        waitFor { it.datasheetCountByTemplate[7] == 2 }
        templates.clickText("Valves (2 ${templates.getString(R.string.items)})")
        val items = next(templates, br.com.pelnolio.pms.ui.activities.datasheets.DatasheetItemsActivity::class.java)
        assertEquals(7, items.datasheetTemplateId)
    }

    @Test
    fun itemsAreBrowsedAndCreatedOneAfterAnother() {
        val items = items()
        assertFalse(items.hasText("V-101"))
        items.clickText("V-101 (1)")
        assertTrue(items.hasText("V-101"))
        assertTrue(items.hasText("V-102 (1)"))

        val id = state.nextAvailableId
        items.clickText("${items.getString(R.string.create)} Valves")
        waitFor { it.datasheets[id] != null }
        val form = next(items, DatasheetFormActivity::class.java)
        assertEquals(id, form.flexibleEditable?.id)
        assertTrue(form.isNewlyCreated())

        form.views().filterIsInstance<EditText>().first { it.isShown }.setText("V-103")
        waitFor { it.datasheets[id]?.flexibleColumns?.get("valve") == "V-103" }
        form.clickText("${form.getString(R.string.next)}: ${form.getString(R.string.review_approval)}")
        form.clickText(form.getString(R.string.create_another))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { it.datasheets[id]?.pendingDestroy == false && form.availableId?.let { next -> it.datasheets[next] } != null }
        val another = next(form, DatasheetFormActivity::class.java)
        assertEquals(form.availableId, another.flexibleEditable?.id)
        assertEquals(7, another.flexibleEditable?.eavTemplateId)
        assertTrue(form.isFinishing)
    }

    @Test
    fun itemsAreSearchedByTheirPreviewColumns() {
        val items = items()
        items.clickImage(R.drawable.ic_search_icon_24)
        val search = next(items, SearchDatasheetItemsActivity::class.java)
        assertTrue(search.hasText("Valve"))
        search.clickText("Valve")
        val field = search.views().filterIsInstance<EditText>().first { it.isShown }
        field.setText("4in")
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
        assertTrue(details.hasText("${details.getString(R.string.category)}: Equipment"))

        details.clickText(details.getString(R.string.edit))
        val form = next(details, DatasheetFormActivity::class.java)
        assertEquals(1, form.flexibleEditable?.id)
        assertFalse(form.isNewlyCreated())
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
        assertTrue(form.hasText("PU-305"))
    }

    private fun android.app.Activity.clickImage(resId: Int) {
        idle()
        views().filterIsInstance<android.widget.ImageView>()
            .first { org.robolectric.Shadows.shadowOf(it.drawable).createdFromResId == resId && it.isShown }
            .performClick()
        idle()
    }
}
