/*
 * Builds a review header for one progress entry, with the same numbered summary as the details
 * header but headings in a different order: template title, request heading, then item number.
 * State is not cached here; each use reads the global store. buildContent stops if there is no
 * progress or if its template cannot be found in state, while a missing request only leaves the
 * second heading null. progressHeaderReview places the component in an Anvil layout.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.extensions.toHoursAndMinutes
import br.com.pelnolio.pms.ui.components.FlexibleHeaderReview
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.DecimalHelper
import br.com.pelnolio.pms.utils.TextFormatter

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.FormulaService
import com.pelnolio.pms.sync.models.Progress

import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import trikita.anvil.DSL

class ProgressHeaderReview(context: Context) : FlexibleHeaderReview(context) {
    var progress: Progress? = null
    /**
     * Reads the store on every access, so there is no held copy to replace when state changes.
     */
    private val state: AppState get() = DpmsApplication.redukt.state

    override fun buildContent() {
        val progress = this.progress ?: return
        // The template is found only by id in state, not from the progress itself.
        val template = state.eavTemplates[progress.eavTemplateId] ?: return
        assignHeadings(template, progress)
        summaryContent = buildSummaryContent(progress)
    }

    private fun assignHeadings(template: EavTemplate, progress: Progress) {
        headingOne = template.title

        val request = state.requests[progress.requestId]
        // Null when the request is not in state; the heading is still assigned.
        headingTwo = request?.heading()

        headingThree = getString(br.com.pelnolio.pms.R.string.item) + " " + TextFormatter.getNumber(context, progress.number)
    }

    fun buildSummaryContent(progress: Progress): Map<Int, ColumnFormatted> {
        // Returns an empty summary when the progress has no formula service.
        val formulaService = progress.getFormulaService(state) ?: return emptyMap()

        val contentList = mutableListOf<ColumnFormatted>()

        // Crew rows come first and take keys 1 to 3 when visible.
        addCrewPairs(contentList, formulaService, progress)

        if (formulaService.quantityVisible) {
            // A null quantity still adds the row, with a null value.
            contentList.add(ColumnFormatted(label = "quantity", value = progress.quantity?.run { DecimalHelper.format(state, this) }))
        }

        if (formulaService.workingHoursVisible) {
            contentList.add(ColumnFormatted(label = "working_hours", value = progress.workingHours?.toHoursAndMinutes("000")?.run { "$this h" }))
        }

        addTotalHours(contentList, formulaService, progress)

        // Added whatever the visibility flags are.
        contentList.add(ColumnFormatted(label = "productivity_factor_abbreviation", value = DecimalHelper.format(state, progress.productivityFactor(state))))

        if (formulaService.normHoursVisible) {
            contentList.add(ColumnFormatted(label = "norm_hours", value = "${progress.normHours(state).toHoursAndMinutes("000")} h"))
        }

        if (formulaService.teamTargetHoursVisible) {
            contentList.add(ColumnFormatted(label = "team_target_hours", value = "${progress.teamTargetHours(state).toHoursAndMinutes("000")} h"))
        }

        if (formulaService.budgetTargetHoursVisible) {
            contentList.add(ColumnFormatted(label = "budget_target_hours", value = "${progress.budgetTargetHours(state).toHoursAndMinutes("000")} h"))
        }

        // The three actual-value rows are always added, and always last.
        contentList.add(ColumnFormatted(label = "actual_quantity", value = DecimalHelper.format(state, progress.actualQuantity(state))))
        contentList.add(ColumnFormatted(label = "actual_hours_with_icon", value = DecimalHelper.format(state, progress.actualHours(state))))
        // The value is scaled by 100 before formatting: 0.4 shows as 40.
        contentList.add(ColumnFormatted(label = "progress", value = TextFormatter.formatPercent(progress.actualProgress(state) * 100)))

        // Keys are list positions counted from 1, so they shift when optional rows are hidden.
        return contentList.mapIndexed { index, formatted -> (index + 1) to formatted }.toMap()
    }

    fun addCrewPairs(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, progress: Progress) {
        // The worker count is crew size times crews: 5 and 2 give 10.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible) {
            contentList.add(ColumnFormatted(label = "crew_size", value = progress.crewSize.toString()))
            contentList.add(ColumnFormatted(label = "crew_number", value = progress.crews.toString()))
            contentList.add(ColumnFormatted(label = "num_of_workers", value = (progress.crewSize * progress.crews).toString()))
        }
    }

    private fun addTotalHours(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, progress: Progress) {
        // Needs both crew flags and working hours visible. 5×2 workers at 6 hours give 60 hours.
        // Null working hours give a null value.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible && formulaService.workingHoursVisible) {
            contentList.add(ColumnFormatted(label = "total_hours", value = (progress.crewSize * progress.crews).run { progress.workingHours?.times(this) }?.toHoursAndMinutes("000")?.run { "$this h" }))
        }
    }

    fun progress(progress: Progress) { this.progress = change(this.progress, progress) }
}

/**
 * Declares this component in an Anvil layout, passing func through highOrderLinearComponent to
 * configure the view.
 */
fun progressHeaderReview(func: ProgressHeaderReview.() -> Unit) {
    DSL.v(ProgressHeaderReview::class.java, highOrderLinearComponent(func))
}
