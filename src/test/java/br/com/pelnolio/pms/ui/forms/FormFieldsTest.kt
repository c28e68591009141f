/*
 * Drives the request form's template section under Robolectric, against a stub server whose seed
 * gains extra columns, formulas, lookup values, a matrix and datasheet filter and sum rows. Each
 * test opens the form through sectionForm and finds a column's views by its description. It then
 * acts on those views and waits until the store's request record, and for some tests the stub
 * server's JSON after syncRequests, shows the result. Dialogs are driven by click and
 * formulaFields, which search the dialog window the same way clickText searches a screen.
 */
package br.com.pelnolio.pms.ui.forms

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.widget.EditText
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.FormulaPayload
import br.com.pelnolio.pms.ui.activities.SignatureActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestFormActivity
import br.com.pelnolio.pms.ui.components.drop_formula.DropFormulaFields
import br.com.pelnolio.pms.ui.components.drop_formula.PreviewCalculation
import br.com.pelnolio.pms.ui.components.views.columns.ColumnFactory
import br.com.pelnolio.pms.ui.components.views.columns.Gallery
import br.com.pelnolio.pms.ui.components.views.columns.Signature
import br.com.pelnolio.pms.ui.components.views.columns.ThumbnailComponent
import br.com.pelnolio.pms.ui.requests.RequestsTest
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The form fields through the request form's template section, with columns of several types
 * added to the seed.
 */
class FormFieldsTest : RequestsTest() {

    /**
     * Read anew on each access, so each waitFor and assertion sees the store as it stands then.
     */
    private val state get() = DpmsApplication.redukt.state

    /**
     * Appends to the stub server's seed before it starts: columns on template 1, section 1, each
     * placed by its id, plus the types, formulas, matrix, lookup values and datasheet rows those
     * columns refer to.
     */
    private fun seed(edit: ObjectNode) {
        val mapper = com.fasterxml.jackson.databind.ObjectMapper()
        val columns = edit.withArray("eav_columns")
        (edit.withArray("requests")[0] as ObjectNode).put("service_desired_date", "2024-06-01")
        // The title is the description with its first letter capitalized, so "valve" shows as
        // "Valve"; extra is pasted after the last field and so must begin with a comma.
        fun column(id: Int, type: Int, description: String, extra: String = "") = columns.add(mapper.readTree(
            """{"id": $id, "eav_template_id": 1, "eav_section_id": 1, "column_type_id": $type, "description": "$description",
                "title": "${description.replaceFirstChar { it.uppercase() }}", "position": $id, "visible_on_mobile": true $extra}"""))
        edit.withArray("column_types").add(mapper.readTree("""{"id": 10, "description": "lookup"}"""))
        column(10, 2, "pressure")
        column(11, 4, "inspected_on")
        column(12, 5, "severity", """, "drops": ["Low", "High"]""")
        // Formula 1 fills this column with twice the pressure, so a pressure of 21 shows 42.
        column(13, 9, "double_pressure", """, "formula_id": 1""")
        // The only mandatory column; its title Valve is what the save error in
        // anEmptyRequiredFieldStopsTheSave must name.
        column(14, 1, "valve", """, "mandatory": true""")
        column(15, 10, "plant")
        edit.withArray("column_types").add(mapper.readTree("""{"id": 11, "description": "drop_formula"}"""))
        edit.withArray("column_types").add(mapper.readTree("""{"id": 12, "description": "matrix"}"""))
        // Column 17 is a matrix whose axes come from columns 18 (bolt) and 19 (material), as
        // matrix 1 below says.
        column(17, 12, "torque", """, "matrix_id": 1""")
        edit.withArray("matrices").add(mapper.readTree("""{"id": 1, "description": "Torque", "eav_column_axis_id": 18, "eav_row_axis_id": 19}"""))
        column(18, 1, "bolt")
        column(19, 1, "material")
        // Axes get ids 1 to 3 in list order; M10 and M12 share one axis type and Steel has the
        // other, giving the two lists the matrix test expects.
        listOf("M10" to 1, "M12" to 1, "Steel" to 2).forEachIndexed { i, (axis, type) ->
            edit.withArray("matrix_axes").add(mapper.readTree("""{"id": ${i + 1}, "matrix_id": 1, "description": "$axis", "axis_type": $type}"""))
        }
        // The only cell pairs column axis 1 (M10) with row axis 3 (Steel), so choosing those two
        // yields 25.5; no other pair has a cell.
        edit.withArray("matrix_cells").add(mapper.readTree("""{"id": 1, "matrix_id": 1, "column_axis_id": 1, "row_axis_id": 3, "value": 25.5}"""))
        // Column 16 (quantity) is the drop formula column; the formulas attached to it below, Area
        // and Bolts, are the ones its dialog offers by name.
        column(16, 11, "quantity")
        // Area multiplies its two fields, so 3 and 4.5 give 13.5.
        edit.withArray("formulas").add(mapper.readTree("""{"id": 3, "eav_template_id": 1, "eav_column_id": 16, "name": "Area",
            "equation": "length * width", "formula_fields": [{"id": 1, "formula_id": 3, "description": "length"},
            {"id": 2, "formula_id": 3, "description": "width"}]}"""))
        edit.withArray("variable_types").add(mapper.readTree("""{"id": 2, "description": "integer"}"""))
        // Bolts has a single field of variable type 2, described above as integer; 5 bolts give
        // 10.
        edit.withArray("formulas").add(mapper.readTree("""{"id": 4, "eav_template_id": 1, "eav_column_id": 16, "name": "Bolts",
            "equation": "bolts * 2", "formula_fields": [{"id": 3, "formula_id": 4, "description": "bolts", "variable_type_id": 2}]}"""))
        edit.withArray("formulas").add(mapper.readTree("""{"id": 1, "eav_template_id": 1, "eav_column_id": 13, "equation": "eav_template_request.pressure * 2"}"""))
        // This formula drives column 12's visible_on_mobile flag rather than a value: a pressure
        // of 1 makes it false and hides severity, and 9 makes it true again.
        edit.withArray("formulas").add(mapper.readTree(
            """{"id": 2, "eav_template_id": 1, "eav_column_id": 12, "eav_column_field": "visible_on_mobile", "equation": "eav_template_request.pressure > 5"}"""))
        // The values the plant drop is expected to list, in this order.
        edit.withArray("lookup_fields").add(mapper.readTree("""{"id": 1, "eav_column_id": 15, "values": ["Unit A", "Unit B"]}"""))
        column(20, 8, "sign_off")
        // Ids follow list order from 13, so gps is 13, date_time 14, datasheet_filter 15 and
        // datasheet_aggregation 16, matching the columns below.
        listOf("gps", "date_time", "datasheet_filter", "datasheet_aggregation").forEachIndexed { i, type ->
            edit.withArray("column_types").add(mapper.readTree("""{"id": ${13 + i}, "description": "$type"}"""))
        }
        column(21, 13, "gps")
        column(22, 14, "visited_at")
        // size is the filter column and total_rating the aggregation column; both name rating, the
        // datasheet field that the sum function adds up for template 7.
        column(23, 15, "size", """, "metadata": "rating"""")
        column(24, 16, "total_rating", """, "tag": "rating"""")
        edit.withArray("eav_datasheet_filters").add(mapper.readTree("""{"id": 1, "datasheet_template_id": 7, "eav_column_id": 23}"""))
        edit.withArray("eav_aggregation_functions").add(mapper.readTree("""{"id": 1, "name": "sum", "description": "Sum"}"""))
        edit.withArray("eav_datasheet_aggregations").add(mapper.readTree(
            """{"id": 1, "eav_column_id": 24, "eav_aggregation_function_id": 1, "datasheet_template_id": 7}"""))
        // Ratings 7.5 and 40.0 go on the first two seeded datasheets, and a third with size 2in
        // and rating 11.0 is added; the filter test expects 18.5 for 2in, which is 7.5 plus 11.0
        // without the 40.0.
        val datasheets = edit.withArray("datasheets")
        (datasheets[0] as ObjectNode).put("rating", 7.5)
        (datasheets[1] as ObjectNode).put("rating", 40.0)
        datasheets.add(mapper.readTree("""{"id": 3, "uuid": "datasheet-3", "subproject_id": 1, "eav_template_id": 7,
            "item_key": "V-103", "valve": "V-103", "size": "2in", "rating": 11.0}"""))
    }

    /** A record as the stub server holds it ("requests/1"), or its batch ("pictures"). */
    private fun serverJson(path: String) = com.fasterxml.jackson.databind.ObjectMapper().readTree(
        java.net.URL("${server!!.url}$path").openConnection().apply { setRequestProperty("Authorization", "token-field-1") }.getInputStream())

    /** An existing request's form, on its template section. */
    private fun sectionForm(): RequestFormActivity {
        val backlog = backlog { seed(it) }
        // The steps are built from the synced template when the form opens.
        waitFor { it.lastCompleteSyncDate.time > 0 && it.eavColumns[15] != null }
        // The first key of the requests map is taken as the request to open; record() reads the
        // same one.
        val id = state.requests.keys.first()
        RequestFormActivity.open(backlog, id, false)
        val form = next(backlog, RequestFormActivity::class.java)
        // The button text is the Next label joined with ": General", and clicking it moves the
        // form onto the template section.
        form.clickText(form.getString(R.string.next) + ": General")
        return form
    }

    /**
     * Finds a column's view by its column description; first throws when no column has it.
     */
    private fun RequestFormActivity.column(description: String): ColumnFactory =
        views().filterIsInstance<ColumnFactory>().first { it.eavColumn?.description == description }

    private fun RequestFormActivity.field(description: String): EditText =
        column(description).views().filterIsInstance<EditText>().first()

    /**
     * A depth-first list of a view and every descendant, each parent before its children in child
     * order, so first and last follow the tree.
     */
    private fun android.view.View.views(): List<android.view.View> =
        listOf(this) + if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).views() } else listOf()

    /**
     * The stored request whose id is the first key of the requests map, read afresh on each call
     * so waits see new edits.
     */
    private fun record() = state.requests.values.first { it.id == state.requests.keys.first() }

    /**
     * Text fields, the date picker and a drop each write their value to the record as soon as they
     * change, and all four are still there after the form is confirmed and closed.
     */
    @Test
    fun filledFieldsAreSavedOnTheRecord() {
        val form = sectionForm()
        form.field("valve").setText("V-7")
        waitFor { record().getFlexibleColumn("valve") == "V-7" }
        form.field("pressure").setText("12")
        waitFor { record().getFlexibleColumn("pressure") == "12" }

        form.column("inspected_on").views().filterIsInstance<android.widget.ImageView>().first().performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // The picker's month is zero-based, so index 4 is stored as month 05.
        picker.updateDate(2024, 4, 10)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { record().getFlexibleColumn("inspected_on") == "2024-05-10" }

        val drop = form.field("severity") as android.widget.AutoCompleteTextView
        // The drop is focused, set and unfocused, the same steps used for every drop in these
        // tests.
        drop.requestFocus()
        drop.setText("High")
        drop.clearFocus()
        waitFor { record().getFlexibleColumn("severity") == "High" }

        // Going back asks for confirmation; its positive button ends the form with the edits kept.
        form.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { form.isFinishing }
        assertEquals(mapOf("valve" to "V-7", "pressure" to "12", "inspected_on" to "2024-05-10", "severity" to "High"),
            record().flexibleColumns.filterKeys { it in setOf("valve", "pressure", "inspected_on", "severity") })
    }

    @Test
    fun aFormulaColumnShowsItsResult() {
        val form = sectionForm()
        form.field("pressure").setText("21")
        // Compared as a number through its text, so a stored 42, 42.0 or "42" all pass.
        waitFor { record().getFlexibleColumn("double_pressure")?.toString()?.toDoubleOrNull() == 42.0 }
        waitFor { form.hasText("42") }
    }

    @Test
    fun aVisibilityFormulaHidesAndShowsAField() {
        val form = sectionForm()
        form.field("pressure").setText("1")
        // Visibility lives in the store's section state (section 1, column 12); the view's shown
        // flag is checked separately after it.
        waitFor { state.sectionsState[1]?.columns?.get(12)?.visible == false }
        waitFor { !form.column("severity").isShown }
        form.field("pressure").setText("9")
        waitFor { state.sectionsState[1]?.columns?.get(12)?.visible == true }
        waitFor { form.column("severity").isShown }
    }

    @Test
    fun anEmptyRequiredFieldStopsTheSave() {
        val form = sectionForm()
        form.field("pressure").setText("3")
        // Waiting for dirty makes sure the edit reached the record, so the back press below has an
        // unsaved change to confirm.
        waitFor { record().dirty }
        form.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The second dialog is the save error; it must name the mandatory Valve column left empty,
        // and the form must stay open.
        val message = org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        assertTrue(message, message.contains("Valve"))
        assertFalse(form.isFinishing)
    }

    @Test
    fun theLookupFieldOffersTheSyncedValues() {
        val form = sectionForm()
        // The lookup values reach the store on their own, so the drop is read only after they are
        // there and the looper has run.
        waitFor { it.lookupFieldsValue.values.any { v -> v.eavColumnId == 15 } }
        idle()
        val drop = form.field("plant") as android.widget.AutoCompleteTextView
        assertEquals(listOf("Unit A", "Unit B"), (0 until drop.adapter.count).map { drop.adapter.getItem(it).toString() })
    }

    @Test
    fun aPictureFromTheGalleryIsCommentedAndRemoved() {
        val form = sectionForm()
        shadowOf(form.application).grantPermissions(android.Manifest.permission.CAMERA)
        // A pick the device cannot open adds nothing, and the form leaves its choosing state.
        val unreadable = Uri.parse("content://media/external/images/1")
        // Opening this URI throws, standing for a picked file the device cannot read.
        shadowOf(form.contentResolver).registerInputStreamSupplier(unreadable) { throw java.io.FileNotFoundException() }
        form.column("photos").views().first { it.id == Gallery.galleryAddButtonId }.performClick()
        // CHOOSING_IMAGE in syncActions marks that the form is waiting for a picked image; its
        // removal after the bad pick shows the form gave up on it.
        waitFor { "CHOOSING_IMAGE" in it.syncActions }
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(unreadable))
        waitFor { "CHOOSING_IMAGE" !in it.syncActions }
        form.column("photos").views().first { it.id == Gallery.galleryAddButtonId }.performClick()
        val chooser = shadowOf(form).nextStartedActivityForResult
        // A real 40 by 30 PNG in a temp file, so the second pick has an image that decodes.
        val file = java.io.File.createTempFile("picked", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(form).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { (record().getFlexibleColumn("photos") as? List<*>)?.size == 1 }
        // The photos column holds a list of picture uuids; this one keys the comment check.
        val uuid = (record().getFlexibleColumn("photos") as List<*>).first()
        idle()

        // A long click on the thumbnail opens the comment dialog, whose first text field takes the
        // comment.
        form.column("photos").views().first { it.id == ThumbnailComponent.thumbnailImageId }.performLongClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.window!!.decorView.views().filterIsInstance<EditText>().first().setText("Rusty flange")
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { record().pictures.firstOrNull { p -> p.uuid == uuid }?.comment == "Rusty flange" }
        waitFor { form.hasText("Rusty flange") }

        val thumbnail = form.column("photos").views().filterIsInstance<ThumbnailComponent>().first()
        // The thumbnail's last image view removes the picture: both the column value and the
        // thumbnail go.
        thumbnail.views().filterIsInstance<android.widget.ImageView>().last().performClick()
        waitFor { (record().getFlexibleColumn("photos") as? List<*>).isNullOrEmpty() }
        waitFor { form.column("photos").views().none { it is ThumbnailComponent } }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aSignatureOnARequestIsUploadedAndRemoved() {
        val form = sectionForm()
        fun sign(): SignatureActivity {
            form.column("sign_off").views().filterIsInstance<Signature>().first().performClick()
            val started = shadowOf(form).nextStartedActivityForResult
            // The form is paused and stopped while the pad is in front, as on a device; its
            // controller was stored by next.
            controllers.getValue(form).pause().stop()
            return Robolectric.buildActivity(SignatureActivity::class.java, started.intent).setup().get()
        }
        fun back(pad: SignatureActivity) {
            // Mirrors a return to the form: restart, deliver the pad's result, then resume, so the
            // form handles the result before it resumes.
            controllers.getValue(form).restart()
            shadowOf(form).receiveResult(pad.intent, shadowOf(pad).resultCode, shadowOf(pad).resultIntent)
            controllers.getValue(form).resume()
        }

        val pad = sign()
        val surface = pad.window.decorView.views().filterIsInstance<SignatureActivity.SignaturePad>().first()
        // One stroke from (5,5) to (60,40), giving the pad something to save.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 60f, 40f, 0))
        pad.window.decorView.views().filterIsInstance<EditText>().first().setText("J. Doe, inspector")
        pad.clickText(pad.getString(R.string.save))
        assertEquals(SignatureActivity.RESULT_SAVED, shadowOf(pad).resultCode)
        back(pad)
        waitFor { record().getFlexibleColumn("sign_off") != null }
        // sign_off holds the signature's uuid, which links the column to the signature record that
        // carries the comment.
        val uuid = record().getFlexibleColumn("sign_off")
        assertEquals(listOf("J. Doe, inspector"), record().signatures.filter { it.uuid == uuid }.map { it.comment })
        waitFor { (form.column("sign_off").views().first { it.id == Signature.signatureImageId } as android.widget.ImageView)
            .drawable is android.graphics.drawable.BitmapDrawable }

        ActionCreator.instance.syncRequests()
        // After sync, the server's pictures batch must hold the signature under the same uuid,
        // attached to record 1.
        waitFor { serverJson("pictures")["data"].any { it["uuid"].asText() == uuid && it["imageable_id"].asInt() == 1 } }

        val again = sign()
        // Deleting from the pad clears both the column and every signature on the record.
        again.clickText(again.getString(R.string.delete))
        back(again)
        waitFor { record().getFlexibleColumn("sign_off") == null && record().signatures.isEmpty() }
    }

    @Test
    fun theGpsColumnShowsTheLocationAndTheServerHoldsIt() {
        // Permissions, an enabled GPS provider and a simulated fix are set before the form opens,
        // so the gps button can read the location at once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager::class.java))
        locations.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5
            longitude = -46.6
            time = System.currentTimeMillis()
        })
        val form = sectionForm()
        form.column("gps").views().filterIsInstance<android.widget.ImageView>().first().performClick()
        // The fix is stored as latitude and longitude joined by a comma, and the server later
        // holds the same text.
        waitFor { record().getFlexibleColumn("gps") == "-23.5,-46.6" }
        assertTrue(form.hasText("-23.5,-46.6"))
        ActionCreator.instance.syncRequests()
        waitFor { serverJson("requests/1")["gps"]?.asText() == "-23.5,-46.6" }
    }

    @Test
    fun aDatasheetFilterFillsTheSumColumn() {
        val form = sectionForm()
        waitFor { it.datasheetFilterStepBuffer.isNotEmpty() }
        val drop = form.field("size") as android.widget.AutoCompleteTextView
        drop.requestFocus()
        drop.setText("2in")
        drop.clearFocus()
        waitFor { record().getFlexibleColumn("total_rating")?.toString()?.toDoubleOrNull() == 18.5 }
        // Either decimal form is accepted, since the shown text may carry two places.
        waitFor { form.hasText("18.5") || form.hasText("18.50") }
        ActionCreator.instance.syncRequests()
        waitFor { serverJson("requests/1")["total_rating"]?.asDouble() == 18.5 }
    }

    @Test
    fun aDateTimeIsShownAndKeptToTheMinute() {
        val form = sectionForm()
        form.column("visited_at").views().filterIsInstance<android.widget.ImageView>().first().performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        picker.updateDate(2024, 4, 10)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting the date opens a time picker next, which becomes the latest dialog.
        val clock = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.TimePickerDialog
        clock.updateTime(14, 30)
        clock.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { record().getFlexibleColumn("visited_at") != null }
        val stored = com.pelnolio.pms.commons.utils.DateHelper.getDate(record().getFlexibleColumn("visited_at").toString())!!
        // The seconds read back as 00, which is what keeping the time to the minute means.
        assertEquals("10/05/2024 14:30:00", java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(stored))
        assertTrue(form.texts().toString(), form.hasText("10/05/2024 14:30"))
        ActionCreator.instance.syncRequests()
        // The server must hold exactly the string the record keeps.
        waitFor { serverJson("requests/1")["visited_at"]?.asText() == record().getFlexibleColumn("visited_at") }
    }

    @Test
    fun theMatrixFieldTakesItsAxesAndCellFromTheSyncedTables() {
        val form = sectionForm()
        val drops = form.column("torque").views().filterIsInstance<android.widget.AutoCompleteTextView>()
        // Each axis drop lists its own axes: M10 and M12 on one and Steel on the other, in seed
        // order.
        assertEquals(listOf(listOf("M10", "M12"), listOf("Steel")),
            drops.map { drop -> (0 until drop.adapter.count).map { drop.adapter.getItem(it).toString() } })
        val titles = form.column("torque").views().filterIsInstance<android.widget.TextView>().map { it.text.toString() }
        assertTrue(titles.toString(), "Bolt" in titles && "Material" in titles)
        // Drops are paired in order with the values to pick, and the looper runs after each pick
        // so the next drop sees the first.
        drops.zip(listOf("M10", "Steel")).forEach { (drop, axis) ->
            drop.requestFocus()
            drop.setText(axis)
            drop.clearFocus()
            idle()
        }
        waitFor { form.column("torque").views().filterIsInstance<android.widget.TextView>().any { it.text.startsWith("25") } }
        // Both axis choices and the looked-up cell end on the record, the cell as the text 25.5.
        waitFor { record().flexibleColumns.filterKeys { it in setOf("bolt", "material", "torque") } == mapOf("bolt" to "M10", "material" to "Steel", "torque" to "25.5") }
    }

    @Test
    fun aDropFormulaComputesItsQuantity() {
        val form = sectionForm()
        // The two shown fields take 3 and 4.5, and 3 × 4.5 is the 13.5 awaited below.
        val dialog = form.formulaFields("Area")
        val fields = dialog.window!!.decorView.views().filterIsInstance<EditText>().filter { it.isShown }
        fields[0].setText("3")
        fields[1].setText("4.5")
        // The image inside the preview asks for the calculation; its result lands in the store's
        // buffer as a FormulaPayload.
        dialog.window!!.decorView.views().filterIsInstance<PreviewCalculation>().first()
            .views().filterIsInstance<android.widget.ImageView>().first().performClick()
        waitFor { it.buffer.values.any { v -> (v as? FormulaPayload)?.result?.toString()?.toDoubleOrNull() == 13.5 } }
        // The confirming button is matched by either the Next or the Save label.
        dialog.click { it == form.getString(R.string.next) || it == form.getString(R.string.save) }
        waitFor { record().getFlexibleColumn("quantity")?.toString()?.toDoubleOrNull() == 13.5 }
        waitFor { form.hasText("13.5") || form.hasText("13.50") }

        // Saved without a preview, the quantity is worked out from the values typed, as a number.
        val again = form.formulaFields("Area")
        again.window!!.decorView.views().filterIsInstance<EditText>().filter { it.isShown }.zip(listOf("2", "5")).forEach { (field, value) -> field.setText(value) }
        again.click { it == form.getString(R.string.next) || it == form.getString(R.string.save) }
        // Without a preview the stored value is the Double 10.0 (2 × 5), compared exactly rather
        // than through its text.
        waitFor { record().getFlexibleColumn("quantity") == 10.0 }
    }

    @Test
    fun anIntegerTypedBackToItsFirstValueIsCalculatedWithIt() {
        val form = sectionForm()
        // The integer field starts at 0; it is set to 5 (result 10.0) and then back to 0 (result
        // 0.0), each followed by a preview.
        val dialog = form.formulaFields("Bolts")
        fun bolts() = dialog.window!!.decorView.views().filterIsInstance<EditText>().first { it.isShown }
        assertEquals("0", bolts().text.toString())
        listOf("5" to 10.0, "0" to 0.0).forEach { (typed, result) ->
            bolts().setText(typed)
            // The field reports what stands once typing pauses.
            repeat(100) {
                // Up to 100 checks with 50 ms of real sleep each, about five seconds, before
                // moving on; once the map holds the typed number, the remaining rounds do nothing.
                if (dialog.window!!.decorView.views().filterIsInstance<DropFormulaFields>().first().fields["bolts"] != typed.toInt()) {
                    Thread.sleep(50)
                    idle()
                }
            }
            dialog.window!!.decorView.views().filterIsInstance<PreviewCalculation>().first()
                .views().filterIsInstance<android.widget.ImageView>().first().performClick()
            // The dialog shows the result before the next value is typed.
            waitFor { (it.buffer[4] as? FormulaPayload)?.result?.toString()?.toDoubleOrNull() == result &&
                dialog.window!!.decorView.views().filterIsInstance<android.widget.TextView>()
                    .any { view -> view.text.toString() == br.com.pelnolio.pms.utils.DecimalHelper.format(it, result) } }
        }
    }

    /** The quantity's drop formula dialog, on the fields of the formula named. */
    private fun RequestFormActivity.formulaFields(name: String): android.app.Dialog {
        // The last text view in the quantity column is the one that opens the dialog.
        column("quantity").views().filterIsInstance<android.widget.TextView>().last().performClick()
        // In the dialog, the formula name is picked first and then Next, which leads to that
        // formula's fields.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().apply {
            click { it == name }
            click { it == this@formulaFields.getString(R.string.next) }
        }
    }

    private fun android.app.Dialog.click(match: (String) -> Boolean) {
        idle()
        // Works like clickText but searches inside the dialog's window; first throws when nothing
        // shown matches, and the climb stops at the first ancestor with a click listener.
        var view: android.view.View = window!!.decorView.views().filterIsInstance<android.widget.TextView>()
            .first { it !is EditText && match(it.text.toString()) && it.isShown }
        while (!view.hasOnClickListeners() && view.parent is android.view.View) view = view.parent as android.view.View
        view.performClick()
        idle()
    }
}
