/*
 * Builds the header for one progress entry: three headings drawn from the progress, its request
 * and its EAV template, plus a numbered summary of crew, hour, productivity and actual-progress
 * figures. buildContent first resolves the request and the template, then sets the headings, then
 * builds the summary. The visibility flags of the progress's formula service decide which summary
 * rows appear. The component keeps its own copy of the app state, which onChanged replaces before
 * re-rendering.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.extensions.toHoursAndMinutes
import br.com.pelnolio.pms.ui.components.disciplineIcon
import br.com.pelnolio.pms.ui.components.FlexibleHeaderDetails
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.DecimalHelper
import br.com.pelnolio.pms.utils.TextFormatter

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.FormulaService
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Request

class ProgressHeaderDetails(context: Context) : FlexibleHeaderDetails(context) {
    private var progress: Progress? = null
    /**
     * Starts as the global store state; onChanged overwrites it, so every calculation below reads
     * the last state delivered to this component.
     */
    private var state: AppState = DpmsApplication.redukt.state

    override fun buildContent() {
        val progress = this.progress ?: return
        // Uses the request carried by the progress first, then the lookup by requestId; if neither
        // exists, no heading or summary is assigned.
        val request = progress.request ?: state.requests[progress.requestId] ?: return
        val eavTemplate = progress.eavTemplate ?: state.eavTemplates[progress.eavTemplateId] ?: return

        // Headers
        assignHeadings(request, progress, eavTemplate)

        // Summary
        summaryContent = buildSummaryContent(progress)
    }

    private fun assignHeadings(request: Request, progress: Progress, template: EavTemplate) {
        headingOne = getString(br.com.pelnolio.pms.R.string.item) + " " + TextFormatter.getNumber(context, progress.number)
        headingTwo = request.heading()
        // The icon comes from the discipline of the template, looked up in the held state.
        headingThreeIcon = disciplineIcon(state.disciplines[template.disciplineId])
        headingThree = template.title
    }

    fun buildSummaryContent(progress: Progress): Map<Int, ColumnFormatted> {
        // If the progress has no formula service, the summary is empty.
        val formulaService = progress.getFormulaService(state) ?: return emptyMap()

        val contentList = mutableListOf<ColumnFormatted>()

        // Crew rows are added first, so when they are visible they take keys 1 to 3.
        addCrewPairs(contentList, formulaService, progress)

        if (formulaService.quantityVisible) {
            // A null quantity still adds the row, with a null value.
            contentList.add(ColumnFormatted(label = "quantity", value = progress.quantity?.run { DecimalHelper.format(state, this) }))
        }

        if (formulaService.workingHoursVisible) {
            // The safe calls give a null value rather than a string such as "null h" when working
            // hours are missing.
            contentList.add(ColumnFormatted(label = "working_hours", value = progress.workingHours?.toHoursAndMinutes("000")?.run { "$this h" }))
        }

        addTotalHours(contentList, formulaService, progress)

        // The productivity factor row is added whatever the flags are.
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
        // The value is multiplied by 100 before formatting, so 0.25 becomes 25.
        contentList.add(ColumnFormatted(label = "progress", value = TextFormatter.formatPercent(progress.actualProgress(state) * 100)))

        // Keys are list positions counted from 1. With every optional flag off, productivity is
        // key 1, actual quantity 2, actual hours 3 and progress 4.
        return contentList.mapIndexed { index, formatted -> (index + 1) to formatted }.toMap()
    }

    fun addCrewPairs(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, progress: Progress) {
        // Both crew flags must be on. The worker count is crew size times crews: 4 and 3 give 12.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible) {
            contentList.add(ColumnFormatted(label = "crew_size", value = progress.crewSize.toString()))
            contentList.add(ColumnFormatted(label = "crew_number", value = progress.crews.toString()))
            contentList.add(ColumnFormatted(label = "num_of_workers", value = (progress.crewSize * progress.crews).toString()))
        }
    }

    private fun addTotalHours(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, progress: Progress) {
        // Also needs working hours visible. Total hours are workers times working hours: 4×3
        // workers at 8 hours give 96. Null working hours give a null value.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible && formulaService.workingHoursVisible) {
            contentList.add(ColumnFormatted(label = "total_hours", value = (progress.crewSize * progress.crews).run { progress.workingHours?.times(this) }?.toHoursAndMinutes("000")?.run { "$this h" }))
        }
    }

    override fun rightTitleContent() {}

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // Only a change in this component's own progress entry counts; changes to requests or
        // templates alone do not trigger onChanged.
        return newState.progresses[progress?.id] != oldState.progresses[progress?.id]
    }

    override fun onChanged(state: AppState) {
        // The state is stored before the lookup, so the re-render computes with the new state.
        this.state = state
        // If the progress is no longer in the new state, the state is still replaced but nothing
        // is re-rendered.
        state.progresses[progress?.id]?.let {
            this.progress(it)
            render()
        }
    }

    fun progress(progress: Progress) { this.progress = change(this.progress, progress) }
}
