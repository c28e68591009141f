/*
 * Lays out a progress service's planning fields in a GridView with eight cells keyed 1 to 8. Each
 * cell holds a column key and a value taken from the service or from the global state. Status and
 * responsible are looked up by id and may be null. Dates go through TextFormatter, crew size and
 * crew number are passed as they are, and working and norm hours are formatted as hours and
 * minutes with an h suffix.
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
import br.com.pelnolio.pms.models.extensions.toHoursAndMinutes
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
 * The planning of a progress service: status, responsible, dates, crews and hours.
 */
class PerformanceProgressServiceInfoComponent(context: Context) : LinearLayoutComponent(context) {

    private var progressService: ProgressService? = null

    override fun view() {
        // Nothing is drawn until a service has been set.
        val progressService = progressService ?: return
        val state = DpmsApplication.redukt.state

        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        backgroundColor(Color.WHITE)
        padding(context.dp(R.dimen.padding_large), context.dp(R.dimen.padding_default))

        DSL.v(GridView::class.java) {
            val grid: GridView = Anvil.currentView()
            // The integer keys fix the cell order, and the first string of each cell is its column
            // key. Missing working or norm hours show as zero rather than blank.
            grid.content(mapOf(
                1 to ColumnFormatted("status_progress_service", state.progressServiceStatuses[progressService.progressServiceStatusId]?.i18nId),
                2 to ColumnFormatted("responsible", state.employees[progressService.responsibleId]?.name),
                3 to ColumnFormatted("start_date", TextFormatter.format(progressService.startDate)),
                4 to ColumnFormatted("end_date", TextFormatter.format(progressService.endDate)),
                5 to ColumnFormatted("crew_size_without_icon", progressService.crewSize),
                6 to ColumnFormatted("crew_number_without_icon", progressService.crews),
                7 to ColumnFormatted("working_hours_without_icon", "${(progressService.workingHours ?: 0.0).toHoursAndMinutes("000")}h"),
                8 to ColumnFormatted("norm_hours", "${(progressService.normHours ?: 0.0).toHoursAndMinutes("000")}h")
            ))
            // Asks the grid to redraw after its content was replaced.
            grid.renderIfChanged()
        }
    }

    fun progressService(progressService: ProgressService) {
        this.progressService = change(this.progressService, progressService)
    }
}
