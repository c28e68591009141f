/*
 * Renders a white card section with a divider, a title and two grids: one of fixed progress
 * figures and one of flexible columns that are visible on mobile. A caller passes a
 * ProgressService to content(), which stores it, looks up the matching Progress in the global
 * redukt state, populates it and redraws only if something changed. On each render, view()
 * rebuilds both grid maps from the stored progress, and both maps are empty when no progress is
 * stored. Parent Anvil layouts host and configure this component through
 * performanceProgressInfoComponent.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.extensions.toHoursAndMinutes
import br.com.pelnolio.pms.models.extensions.toPercent
import br.com.pelnolio.pms.models.populator.ProgressPopulator
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.grid.GridView
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.ColumnValueFormat
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.padding
import trikita.anvil.DSL
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.backgroundResource
import trikita.anvil.DSL.imageView
import trikita.anvil.DSL.linearLayout
import trikita.anvil.DSL.maxLines
import trikita.anvil.DSL.size
import trikita.anvil.DSL.text
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textSize
import trikita.anvil.DSL.textView

/**
 * Displays the progress information.
 */
class PerformanceProgressInfoComponent(context: Context) :
    LinearLayoutComponent(context) {

    /**
     * Set only by content(). The stored progress feeds both grid builders, and while it is null
     * both grids get empty maps.
     */
    private var progressService: ProgressService? = null
    private var progress: Progress? = null


    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        DSL.orientation(VERTICAL)
        backgroundColor(Color.WHITE)

        // A full-width divider whose height is margin_one sits above the content.
        imageView {
            size(MATCH_PARENT, context.dp(R.dimen.margin_one))
            margin(0, context.dp(R.dimen.margin_small))
            backgroundResource(R.drawable.performance_divider)
        }
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            DSL.orientation(VERTICAL)
            padding(
                context.dp(R.dimen.padding_large),
                context.dp(R.dimen.padding_xx_medium)
            )

            // The title comes first, then the fixed grid, then the flexible grid.
            renderTitle(getString(R.string.performance_item))
            renderContent(buildProgressServiceContent())
            renderFlexibleContent(buildProgressFlexibleContent())
        }
    }

    private fun renderTitle(title: String) {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(0, 0, 0, context.dp(R.dimen.margin_x_medium))

            text(title)
            textColor(context.color(R.color.black))
            textSize(context.sp(R.dimen.subtitle_text_size))
            maxLines(1)

            Font.fontWeight(context, FontWeight.W500)
        }
    }

    /**
     * Keys 1 to 8 fix the display order of the fixed columns. Actual quantity and actual progress
     * are computed against the current global state.
     */
    fun buildProgressServiceContent(): Map<Int, ColumnFormatted> {
        val state = DpmsApplication.redukt.state
        val progress = progress ?: return emptyMap()
        val progressStatus = state.progressStatuses[progress.progressStatusId]

        // The scope check comes first, so a null scopeId gives not_scoped whatever the revision
        // says. With a scope, "revised" and "original" map to their strings, and any other
        // revision value shows "/".
        val scopeRevision = when {
            progress.scopeId == null -> getString(R.string.not_scoped)
            progress.scopeRevision == "revised" -> getString(R.string.revised_scope)
            progress.scopeRevision == "original" -> getString(R.string.scoped)
            else -> "/"
        }


        return mapOf(
            1 to ColumnFormatted("scope_revision", scopeRevision),
            2 to ColumnFormatted("status_progress_service", progressStatus?.i18nId),
            3 to ColumnFormatted(
                "actual_quantity_without_icon",
                TextFormatter.format(progress.actualQuantity(state))
            ),
            4 to ColumnFormatted("target_quantity", TextFormatter.format(progress.quantity ?: 0.0)),
            5 to ColumnFormatted("actual_progress", progress.actualProgress(state).toPercent(0)),
            6 to ColumnFormatted(
                "working_hours_without_icon",
                "${(progress.workingHours ?: 0.0).toHoursAndMinutes("000")}h"
            ),
            7 to ColumnFormatted("crew_size_without_icon", progress.crewSize),
            8 to ColumnFormatted("crew_number_without_icon", progress.crews)
        )
    }

    /**
     * Columns are sorted by position before filtering and then renumbered from 1, so the grid keys
     * stay contiguous. For example, if the columns at positions 1, 2 and 3 exist and position 2 is
     * hidden, the remaining two get keys 1 and 2.
     */
    fun buildProgressFlexibleContent(): Map<Int, ColumnFormatted> {
        val progress = progress ?: return emptyMap()

        val flexibleColumns = progress.columns.values.sortedBy { it.position }
            .filter { it.columnType?.isRenderable() == true }
            .filter { it.visibleOnMobile == true }
            .mapIndexed { i, column ->
                val value = progress.getFlexibleColumn(column.description) ?: column.defaultValue
                return@mapIndexed ((i + 1) to ColumnValueFormat(column, value, context, progress).getColumnFormatted())
            }.toMap()

        return flexibleColumns
    }

    /**
     * The service is stored before the progress is resolved from it, and renderIfChanged runs
     * after both, so one redraw can reflect either update.
     */
    fun content(progressService: ProgressService) {
        this.progressService = change(this.progressService, progressService)
        val progress = getProgress(progressService)
        this.progress = change(this.progress, progress)
        renderIfChanged()
    }

    /**
     * Returns null when the state has no progress with the service's progressId; otherwise returns
     * the populator's result for that progress.
     */
    private fun getProgress(progressService: ProgressService): Progress? {
        val state = DpmsApplication.redukt.state
        return state.progresses[progressService.progressId]?.let { ProgressPopulator.populate(state, it) }
    }

    /**
     * Hosts a GridView child, hands it the map and redraws the grid only if its content changed.
     */
    private fun renderContent(content: Map<Int, ColumnFormatted>) = DSL.v(GridView::class.java) {
        val gridView: GridView = Anvil.currentView()
        gridView.content(content)
        gridView.renderIfChanged()
    }

    /**
     * Built the same way as renderContent, but hosts a separate GridView for the flexible columns.
     */
    private fun renderFlexibleContent(content: Map<Int, ColumnFormatted>) =
        DSL.v(GridView::class.java) {
            val gridView: GridView = Anvil.currentView()
            gridView.content(content)
            gridView.renderIfChanged()
        }
}

/**
 * Places a PerformanceProgressInfoComponent in the current Anvil layout and applies func to it
 * through highOrderComponent.
 */
fun performanceProgressInfoComponent(func: PerformanceProgressInfoComponent.() -> Unit) {
    DSL.v(PerformanceProgressInfoComponent::class.java, highOrderComponent(func))
}
