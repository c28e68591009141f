/*
 * For one flexible column of a record, chooses both the view class to draw and the renderable that
 * fills it, from the column type's description in the store. It holds the inputs the renderables
 * pass on to the column view (column, record, flags, activity and callbacks); the caller sets them
 * through the setters before rendering. Renderables group types more coarsely than view classes:
 * "drop", "multiple_drop" and "lookup" share DropColumnRenderable but get DropColumn,
 * MultipleDropColumn and LookupColumn.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.v

/**
 * Draws one flexible column with the column class its type names.
 */
class ColumnFactory(context: Context) : LinearLayoutComponent(context) {

    var eavColumn: EavColumn? = null
    var editable = true
    var mandatory = false
    /**
     * A WeakReference, so the factory does not keep the activity alive.
     */
    var activity: WeakReference<ReactiveActivity>? = null
    var flexibleEditable: FlexibleEditable? = null
    var changeCallback: ((Any?) -> Unit)? = null
    var commentCallback: ((String) -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        body()
    }

    private fun body() {
        // Without both a column and a record, the factory draws only its empty vertical layout.
        val column = eavColumn ?: return
        val flexible = flexibleEditable ?: return
        val state = DpmsApplication.redukt.state
        // A null type, such as when no column type is found, falls through to TextColumn and
        // DefaultColumnRenderable.
        val type = column.getColumnType(state)?.description
        // The record's value for this column as text, or null when there is none.
        val content = flexible.getFlexibleColumn(column.description)?.toString()
        val title = column.title ?: ""
        // A column without a description is looked up with "", and a missing comment becomes "".
        val comment = flexible.getFlexibleComment(column.description ?: "") ?: ""
        val columnClass = columnClass(type)
        // Each case receives the same arguments and differs only in class. Types not listed here,
        // such as "boolean", "decimal" or "multiline_text", use the default renderable; "gps" gets
        // MatrixAndLocationColumnRenderable with a LocationColumn view.
        val renderable: Anvil.Renderable = when (type) {
            "date", "time", "date_time" ->
                DateAndTimeColumnRenderable(content, this, column, title, comment, type, state, flexible)
            "drop", "multiple_drop", "lookup" ->
                DropColumnRenderable(content, this, column, title, comment, type, state, flexible)
            "formula", "link", "drop_formula" ->
                FormulaColumnRenderable(content, this, column, title, comment, type, state, flexible)
            "picture" ->
                PictureColumnRenderable(content, this, column, title, comment, type, state, flexible)
            "signature" ->
                SignatureColumnRenderable(content, this, column, title, comment, type, state, flexible)
            "matrix", "gps" ->
                MatrixAndLocationColumnRenderable(content, this, column, title, comment, type, state, flexible)
            "datasheet_filter", "multiple_datasheet_filter", "datasheet_aggregation" ->
                DatasheetColumnRenderable(content, this, column, title, comment, type, state, flexible)
            else ->
                DefaultColumnRenderable(content, this, column, title, comment, type, state, flexible)
        }
        // Anvil creates or reuses a view of this class and runs the renderable inside it.
        v(columnClass, renderable)
    }

    /**
     * Unknown and null types fall back to TextColumn; "formula" and "link" share FormulaColumn,
     * and both datasheet filter types share DataSheetFilterGroupColumn.
     */
    private fun columnClass(type: String?): Class<out View> = when (type) {
        "multiline_text" -> MultilineColumn::class.java
        "decimal" -> DecimalColumn::class.java
        "percentage" -> PercentageColumn::class.java
        "date" -> DateColumn::class.java
        "time" -> TimeColumn::class.java
        "date_time" -> DateTimeColumn::class.java
        "boolean" -> BooleanColumn::class.java
        "drop" -> DropColumn::class.java
        "multiple_drop" -> MultipleDropColumn::class.java
        "lookup" -> LookupColumn::class.java
        "formula", "link" -> FormulaColumn::class.java
        "drop_formula" -> DropFormulaColumn::class.java
        "picture" -> GalleryColumnDep::class.java
        "signature" -> SignatureColumnDep::class.java
        "matrix" -> MatrixColumn::class.java
        "gps" -> LocationColumn::class.java
        "datasheet_filter", "multiple_datasheet_filter" -> DataSheetFilterGroupColumn::class.java
        "datasheet_aggregation" -> DatasheetAggregationColumn::class.java
        else -> TextColumn::class.java
    }

    fun eavColumn(eavColumn: EavColumn) {
        this.eavColumn = change(this.eavColumn, eavColumn)
    }

    fun editable(editable: Boolean) {
        this.editable = change(this.editable, editable)
    }

    fun mandatory(mandatory: Boolean) {
        this.mandatory = change(this.mandatory, mandatory)
    }

    fun activity(activity: ReactiveActivity) {
        // Compared by identity, so a new WeakReference is made only when a different activity is
        // passed.
        if (this.activity?.get() !== activity) this.activity = WeakReference(activity)
    }

    fun flexibleEditable(flexibleEditable: FlexibleEditable?) {
        this.flexibleEditable = change(this.flexibleEditable, flexibleEditable)
    }

    fun onChange(changeCallback: (Any?) -> Unit) {
        this.changeCallback = changeCallback
    }

    fun onComment(commentCallback: (String) -> Unit) {
        this.commentCallback = commentCallback
    }
}
