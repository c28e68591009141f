/*
 * Binds one column's data to the ColumnScaffold Anvil is rendering, using
 * MatrixAndLocationColumnInit as the one-time setup. Each pass pushes the same constructor values
 * in a fixed order: content and callbacks, column model, title, flags and comment. Then it runs
 * the branch for the type string, then renderIfChanged, and last the component's own view. Title,
 * comment and type are non-null here, so the when always has a string to match. The init object
 * receives the scaffold, the record and the factory when it is registered, before the setters of
 * the first pass.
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
 * Configures the current column view according to the column type and renders it.
 */
class MatrixAndLocationColumnRenderable(
    private val content: String?,
    private val factory: ColumnFactory,
    private val eavColumn: EavColumn,
    private val title: String,
    private val comment: String,
    private val type: String,
    private val state: AppState,
    private val flexibleEditable: FlexibleEditable
) : Anvil.Renderable {
    /**
     * Runs on each Anvil render pass: common column properties, then type-specific ones, then
     * rendering.
     */
    override fun view() {
        // The current view must be both a LinearLayoutComponent and a ColumnScaffold, or this
        // throws ClassCastException.
        val component = Anvil.currentView<View>() as LinearLayoutComponent
        (component as ColumnScaffold)
            .run {
                // Anvil runs this block only on the view's first render, not on later passes.
                BaseDSL.init(
                    MatrixAndLocationColumnInit(
                        this,
                        flexibleEditable,
                        factory
                    )
                )
                // Content goes in on every pass, not only on the first render.
                content(content)
                // Missing change or comment callbacks are skipped rather than passed on as null.
                factory.changeCallback?.let {
                    // The factory's callback is handed over again on each pass, so the scaffold
                    // keeps the one from this renderable's factory.
                    onChange(it)
                }
                factory.commentCallback?.let {
                    onComment(it)
                }
                // The column model is set for every type; the matrix branch below sets it once
                // more with the same value.
                eavColumn(eavColumn)
                title(title)
                // Required and editable come from the factory, so the same column can render
                // differently under different factories.
                required(factory.mandatory)
                editable(factory.editable)
                comment(comment)
                // Each branch casts to the subclass for its type string, so a view built for
                // another type throws here. Unknown types keep only the common setup, and a
                // missing formula yields an empty equation.
                when (type) {
                    "multiline_text" -> {
                        // Null content leaves the text untouched.
                        this as MultilineColumn
                        // text only forwards to content, so this sets the same string a second
                        // time.
                        content?.let { text(it) }
                    }
                    "integer" -> {
                        this as TextColumn
                        // The signed flag lets a leading minus be typed, so -12 is accepted as
                        // well as 12; letters stay out.
                        inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                    }
                    "decimal" -> (this as DecimalColumn).init()
                    "date" -> (this as DateColumn).date(DateHelper.getDate(content))
                    "time" -> (this as TimeColumn).time(content)
                    "date_time" -> (this as DateTimeColumn).date(DateHelper.getDate(content))
                    "picture" -> (this as GalleryColumnDep).init(
                        state,
                        eavColumn,
                        flexibleEditable
                    )
                    "signature" -> (this as SignatureColumnDep).init(state)
                    "drop" -> (this as DropColumn).dropItems(eavColumn.drops)
                    "multiple_drop" -> (this as MultipleDropColumn).dropItems(eavColumn.drops)
                    "percentage" -> (this as PercentageColumn).init(eavColumn)
                    "formula" -> (this as FormulaColumn).init(eavColumn.formula?.equation ?: "")
                    "lookup" -> (this as LookupColumn).init(state, eavColumn)
                    "datasheet_filter" -> (this as DataSheetFilterGroupColumn).init(eavColumn)
                    "multiple_datasheet_filter" -> (this as DataSheetFilterGroupColumn).init(eavColumn)
                    "datasheet_aggregation" -> (this as DatasheetAggregationColumn).init(
                        state,
                        eavColumn
                    )
                    "matrix" -> {
                        // Repeats the eavColumn call just before MatrixColumn.init, using the same
                        // value set above.
                        eavColumn(eavColumn)
                        (this as MatrixColumn).init(eavColumn, flexibleEditable)
                    }
                    "gps" -> (this as LocationColumn).init(flexibleEditable, eavColumn)
                    "drop_formula" -> (this as DropFormulaColumn).init(
                        state,
                        eavColumn,
                        flexibleEditable
                    )
                    else -> {
                    }
                }
                // Runs after every setter so it sees this pass's final values.
                renderIfChanged()
            }

        // Renders the component's own content once configured.
        component.view()
    }
}
