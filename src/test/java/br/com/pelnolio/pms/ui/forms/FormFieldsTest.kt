package br.com.pelnolio.pms.ui.forms

import android.widget.EditText
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.requests.RequestFormActivity
import br.com.pelnolio.pms.ui.components.views.columns.ColumnFactory
import br.com.pelnolio.pms.ui.requests.RequestsTest
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The request form's template section, with columns of several types added to the seed.
 */
class FormFieldsTest : RequestsTest() {

    private val state get() = DpmsApplication.redukt.state

    private fun seed(edit: ObjectNode) {
        val mapper = com.fasterxml.jackson.databind.ObjectMapper()
        val columns = edit.withArray("eav_columns")
        fun column(id: Int, type: Int, description: String, extra: String = "") = columns.add(mapper.readTree(
            """{"id": $id, "eav_template_id": 1, "eav_section_id": 1, "column_type_id": $type, "description": "$description",
                "title": "${description.replaceFirstChar { it.uppercase() }}", "position": $id, "visible_on_mobile": true $extra}"""))
        edit.withArray("column_types").add(mapper.readTree("""{"id": 10, "description": "lookup"}"""))
        column(10, 2, "pressure")
        column(11, 4, "inspected_on")
        column(12, 5, "severity", """, "drops": ["Low", "High"]""")
        column(13, 9, "double_pressure", """, "formula_id": 1""")
        column(14, 1, "valve", """, "required": true""")
        column(15, 10, "plant")
        edit.withArray("formulas").add(mapper.readTree("""{"id": 1, "eav_template_id": 1, "eav_column_id": 13, "equation": "pressure * 2"}"""))
        edit.withArray("formulas").add(mapper.readTree(
            """{"id": 2, "eav_template_id": 1, "eav_column_id": 12, "eav_column_field": "visible_on_mobile", "equation": "pressure > 5"}"""))
        edit.withArray("lookup_fields").add(mapper.readTree("""{"id": 1, "eav_column_id": 15, "values": ["Unit A", "Unit B"]}"""))
    }

    /** An existing request's form, on its template section. */
    private fun sectionForm(): RequestFormActivity {
        val backlog = backlog { seed(it) }
        val id = state.requests.keys.first()
        RequestFormActivity.open(backlog, id, false)
        val form = next(backlog, RequestFormActivity::class.java)
        form.clickText(form.getString(R.string.next) + ": General")
        return form
    }

    private fun RequestFormActivity.column(description: String): ColumnFactory =
        views().filterIsInstance<ColumnFactory>().first { it.eavColumn?.description == description }

    private fun RequestFormActivity.field(description: String): EditText =
        column(description).views().filterIsInstance<EditText>().first()

    private fun android.view.View.views(): List<android.view.View> =
        listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).views() } else listOf()

    private fun record() = state.requests.values.first { it.id == state.requests.keys.first() }

    @Test
    fun typedValuesReachTheRecord() {
        val form = sectionForm()
        form.field("valve").setText("V-7")
        form.field("pressure").setText("12")
        waitFor { record().getFlexibleColumn("pressure") == "12" && record().getFlexibleColumn("valve") == "V-7" }
        assertEquals("12", record().getFlexibleColumn("pressure"))
    }

    @Test
    fun aFormulaColumnShowsItsResult() {
        val form = sectionForm()
        form.field("pressure").setText("21")
        waitFor { record().getFlexibleColumn("double_pressure")?.toString()?.toDoubleOrNull() == 42.0 }
        idle()
        assertTrue(form.hasText("42"))
    }

    @Test
    fun aVisibilityFormulaHidesAndShowsAField() {
        val form = sectionForm()
        form.field("pressure").setText("1")
        waitFor { state.sectionsState[1]?.columns?.get(12)?.visible == false }
        idle()
        assertFalse(form.column("severity").isShown)
        form.field("pressure").setText("9")
        waitFor { state.sectionsState[1]?.columns?.get(12)?.visible == true }
        idle()
        assertTrue(form.column("severity").isShown)
    }

    @Test
    fun anEmptyRequiredFieldStopsTheSave() {
        val form = sectionForm()
        form.field("pressure").setText("3")
        waitFor { record().dirty }
        form.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val message = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertTrue(message, message.contains("Valve"))
        assertFalse(form.isFinishing)
    }

    @Test
    fun theLookupFieldOffersTheSyncedValues() {
        val form = sectionForm()
        waitFor { it.lookupFieldsValue.values.any { v -> v.eavColumnId == 15 } }
        idle()
        val drop = form.field("plant") as android.widget.AutoCompleteTextView
        assertEquals(listOf("Unit A", "Unit B"), (0 until drop.adapter.count).map { drop.adapter.getItem(it).toString() })
    }
}
