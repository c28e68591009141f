/*
 * Applies one column's shared fields to the Anvil view being rendered, then its type setup, then
 * draws it. The only difference from DefaultColumnRenderable is the DropColumnInit runnable given
 * to BaseDSL.init. Nullable title, comment and type are passed on as they are, and a null type
 * matches no branch.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.text.InputType
import android.view.View
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

/**
 * Renders one column. The current view is set up from the factory and column data, then given
 * extra setup by type.
 */
class DropColumnRenderable(private val content: String?, private val factory: ColumnFactory, private val eavColumn: EavColumn, private val title: String?, private val comment: String?, private val type: String?, private val state: AppState, private val flexibleEditable: FlexibleEditable) : Anvil.Renderable {

    /**
     * Runs on each Anvil render pass, so all of the setters below are reapplied every time.
     */
    override fun view() {
        // The current view must be both a LinearLayoutComponent and a ColumnScaffold, or these
        // casts throw ClassCastException.
        val layout = Anvil.currentView<View>() as LinearLayoutComponent

        // The same object as layout, seen through ColumnScaffold for the setters.
        val scaffold = layout as ColumnScaffold

        // Anvil runs an init block once per view, so this runnable does not repeat on later
        // renders.
        BaseDSL.init(DropColumnInit(scaffold, flexibleEditable, factory))

        // Set first so every later setter and renderIfChanged see it. Date, time and multiline
        // setup reuse the constructor's content string.
        scaffold.content(content)
        // Callbacks are attached only when the factory has one.
        if (factory.changeCallback != null) {
            // Attaches the callback the factory holds during this pass.
            scaffold.onChange(factory.changeCallback!!)
        }
        if (factory.commentCallback != null) {
            scaffold.onComment(factory.commentCallback!!)
        }

        // Set before the branches; DropFormulaColumn.openFormulas returns early while the
        // scaffold's eavColumn is null.
        scaffold.eavColumn(eavColumn)
        scaffold.title(title)
        // Comes from the factory, so the same EavColumn may be required under one factory and
        // optional under another.
        scaffold.required(factory.mandatory)
        // Checked by drop selection, the date picker and the drop-formula click before they take
        // input.
        scaffold.editable(factory.editable)
        scaffold.comment(comment)

        // Each type needs its matching scaffold subclass, or the cast throws. A null or unlisted
        // type gets only the common setup. A missing formula equation becomes an empty string.
        when (type) {
            "multiple_datasheet_filter" -> (scaffold as DataSheetFilterGroupColumn).init(eavColumn)
            "multiline_text" -> {
                val column = scaffold as MultilineColumn
                // Null content leaves the previous text in place.
                if (content != null) {
                    column.text(content)
                }
            }
            "lookup" -> (scaffold as LookupColumn).init(state, eavColumn)
            "matrix" -> {
                // Sets the same eavColumn again before MatrixColumn.init runs.
                scaffold.eavColumn(eavColumn)
                (scaffold as MatrixColumn).init(eavColumn, flexibleEditable)
            }
            "percentage" -> (scaffold as PercentageColumn).init(eavColumn)
            "formula" -> (scaffold as FormulaColumn).init(eavColumn.formula?.equation ?: "")
            "multiple_drop" -> (scaffold as MultipleDropColumn).dropItems(eavColumn.drops)
            "picture" -> (scaffold as GalleryColumnDep).init(state, eavColumn, flexibleEditable)
            "datasheet_aggregation" -> (scaffold as DatasheetAggregationColumn).init(state, eavColumn)
            "date_time" -> (scaffold as DateTimeColumn).date(DateHelper.getDate(content))
            "gps" -> (scaffold as LocationColumn).init(flexibleEditable, eavColumn)
            "date" -> (scaffold as DateColumn).date(DateHelper.getDate(content))
            "drop" -> (scaffold as DropColumn).dropItems(eavColumn.drops)
            "time" -> (scaffold as TimeColumn).time(content)
            "datasheet_filter" -> (scaffold as DataSheetFilterGroupColumn).init(eavColumn)
            "signature" -> (scaffold as SignatureColumnDep).init(state)
            "decimal" -> (scaffold as DecimalColumn).init()
            "integer" -> (scaffold as TextColumn).inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
            "drop_formula" -> (scaffold as DropFormulaColumn).init(state, eavColumn, flexibleEditable)
        }

        // Runs after every setter above so the render sees all values.
        scaffold.renderIfChanged()

        // Draws the layout with the values this pass set.
        layout.view()
    }
}
