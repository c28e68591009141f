/*
 * Fills a flexible header with three headings and a numbered summary of crew and hour figures for
 * one scope, read from the global application state. A caller supplies the scope through scope(),
 * which stores it via the inherited change call. buildContent then looks up the scope's template,
 * sets the headings and builds the summary. Each summary row is added only when the scope's
 * formula service marks its field visible. Rows are numbered from 1 in insertion order, and a
 * missing value stays as null text rather than dropping the row.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.extensions.toHoursAndMinutes
import br.com.pelnolio.pms.ui.components.FlexibleHeaderReview
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.DecimalHelper
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.FormulaService
import com.pelnolio.pms.sync.models.Scope

class ScopeHeaderReview(context: Context) : FlexibleHeaderReview(context) {

    private var scope: Scope? = null
    private val state get() = DpmsApplication.redukt.state

    override fun buildContent() {
        // With no scope or no matching template, the method returns early and leaves the headings
        // and summary as they were.
        val scope = scope ?: return
        val template = state.eavTemplates[scope.eavTemplateId] ?: return
        assignHeadings(template, scope)
        summaryContent = buildSummaryContent(scope)
    }

    private fun assignHeadings(template: EavTemplate, scope: Scope) {
        headingOne = template.title
        headingTwo = state.requests[scope.requestId]?.heading()
        headingThree = getString(R.string.item) + " " + TextFormatter.getNumber(context, scope.number)
    }

    fun buildSummaryContent(scope: Scope): Map<Int, ColumnFormatted> {
        val state = DpmsApplication.redukt.state
        // Without a formula service there are no visibility flags, so the summary is empty.
        val formulaService = scope.getFormulaService(state) ?: return emptyMap()
        val contentList = mutableListOf<ColumnFormatted>()

        addCrewPairs(contentList, formulaService, scope)
        if (formulaService.quantityVisible) {
            contentList.add(ColumnFormatted("quantity", scope.quantity?.let { DecimalHelper.format(state, it) }))
        }
        if (formulaService.workingHoursVisible) {
            contentList.add(ColumnFormatted("working_hours", scope.workingHours?.toHoursAndMinutes("000")?.plus(" h")))
        }
        addTotalHours(contentList, formulaService, scope)
        if (formulaService.normHoursVisible) {
            contentList.add(ColumnFormatted("norm_hours", scope.normHours?.toHoursAndMinutes("000")?.plus(" h")))
        }
        if (formulaService.teamTargetHoursVisible) {
            contentList.add(ColumnFormatted("team_target_hours", scope.teamTargetHours?.toHoursAndMinutes("000")?.plus(" h")))
        }
        if (formulaService.budgetTargetHoursVisible) {
            contentList.add(ColumnFormatted("budget_target_hours", scope.budgetTargetHours?.toHoursAndMinutes("000")?.plus(" h")))
        }

        // Keys start at 1, so rows a, b and c become {1=a, 2=b, 3=c}. A hidden row shifts the
        // numbers of every row after it.
        return contentList.mapIndexed { i, v -> i + 1 to v}.toMap()
    }

    fun addCrewPairs(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, scope: Scope) {
        // These three rows need both crew flags. The worker count is crewSize times crews, so 4
        // and 3 give 12, and it is null if either value is null.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible) {
            contentList.add(ColumnFormatted("crew_size", scope.crewSize?.toString()))
            contentList.add(ColumnFormatted("crew_number", scope.crews?.toString()))
            contentList.add(ColumnFormatted("num_of_workers", scope.crews?.let { scope.crewSize?.times(it) }?.toString()))
        }
    }

    private fun addTotalHours(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, scope: Scope) {
        // Total hours is the worker count times the working hours, so 12 workers and working hours
        // of 2 give 24 before formatting. It also needs the working-hours flag, and the row is
        // added with null text when any input is missing.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible && formulaService.workingHoursVisible) {
            val numOfWorkers = scope.crews?.let { scope.crewSize?.times(it) }

            val totalHours = numOfWorkers?.let { scope.workingHours?.times(numOfWorkers)?.toHoursAndMinutes("000")?.plus(" h") }
            contentList.add(ColumnFormatted("total_hours", totalHours))
        }
    }

    fun scope(scope: Scope) {
        this.scope = change(this.scope, scope)
    }
}
