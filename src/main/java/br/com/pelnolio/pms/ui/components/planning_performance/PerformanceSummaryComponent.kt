/*
 * Shows a progress service's quantities: a ProgressBarComponent with actual against target and the
 * service's productivity factor, then a grid of target, actual, their ratio as a percent, and
 * actual hours. Actual quantity, hours and factor are taken from the service against the global
 * state on each render.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.ProgressBar
import br.com.pelnolio.pms.models.extensions.toPercent
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.grid.GridView
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.ProgressService
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.orientation

/**
 * The quantities of a progress service: its bar, then target, actual and progress.
 */
class PerformanceSummaryComponent(context: Context) : LinearLayoutComponent(context) {

    private var progressService: ProgressService? = null

    override fun view() {
        val progressService = progressService ?: return
        val state = DpmsApplication.redukt.state
        val actual = progressService.actualQuantity(state)
        // A missing target counts as zero.
        val target = progressService.quantity ?: 0.0

        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        backgroundColor(Color.WHITE)
        padding(context.dp(R.dimen.padding_large), context.dp(R.dimen.padding_default))

        DSL.v(ProgressBarComponent::class.java) {
            // The bar gets the same actual and target values as the grid below.
            Anvil.currentView<ProgressBarComponent>().progressBar(ProgressBar(actual, target, progressService.productivityFactor(state)))
        }
        DSL.v(GridView::class.java) {
            val grid: GridView = Anvil.currentView()
            // The progress cell guards against a zero target. For example, actual 30 against
            // target 120 gives 0.25 for toPercent(0), while any actual against a target of 0 gives
            // 0.
            grid.content(mapOf(
                1 to ColumnFormatted("target_quantity", TextFormatter.format(target)),
                2 to ColumnFormatted("actual_quantity_without_icon", TextFormatter.format(actual)),
                3 to ColumnFormatted("actual_progress", (if (target > 0.0) actual / target else 0.0).toPercent(0)),
                4 to ColumnFormatted("actual_hours_with_icon", TextFormatter.format(progressService.actualHours(state)))
            ))
            // Asks the grid to redraw after its content was replaced.
            grid.renderIfChanged()
        }
    }

    fun progressService(progressService: ProgressService) {
        this.progressService = change(this.progressService, progressService)
    }
}
