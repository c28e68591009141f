/*
 * Builds the header text and a numbered summary of figures for one Scope. buildContent takes the
 * scope's request and EAV template from the scope itself, or else looks them up by id in the store
 * state; if either cannot be found, nothing is assigned. Which summary columns appear depends on
 * the visibility flags of the scope's FormulaService, and hour values are shown as hours and
 * minutes with an " h" suffix. When the store changes, hasChanged compares only this scope's entry
 * in the old and new state. onChanged then reloads that scope and renders again.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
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
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope

class ScopeHeaderDetails @JvmOverloads constructor(context: Context): FlexibleHeaderDetails(context) {

    private var scope: Scope? = null

    /**
     * Cached store state, used for lookups in buildContent and assignHeadings; onChanged replaces
     * it.
     */
    private var state = DpmsApplication.redukt.state

    override fun buildContent() {
        val scope  = this.scope ?: return
        // The request embedded in the scope wins; the state lookup is only a fallback.
        val request = scope.request ?: state.requests[scope.requestId] ?: return
        val eavTemplate = scope.eavTemplate ?: state.eavTemplates[scope.eavTemplateId] ?: return
        assignHeadings(request, scope, eavTemplate)
        summaryContent = buildSummaryContent(scope)
    }

    private fun assignHeadings(request: Request, scope: Scope, template: EavTemplate) {
        headingOne = "${getString(R.string.item)} " +
                TextFormatter.getNumber(context, scope.number)
        headingTwo = request.heading()
        headingThreeIcon = disciplineIcon(state.disciplines[template.disciplineId])
        headingThree = template.title
    }

    override fun rightTitleContent() = Unit

    fun buildSummaryContent(scope: Scope): Map<Int, ColumnFormatted> {
        // Reads the live store state rather than the cached field, so it can be called directly
        // with any scope.
        val state = DpmsApplication.redukt.state
        // Without a formula service there is nothing to show, so the summary is an empty map.
        val formulaService = scope.getFormulaService(state) ?: return mapOf()
        val contentList: MutableList<ColumnFormatted> = mutableListOf()

        addCrewPairs(contentList, formulaService, scope)

        if (formulaService.quantityVisible) {
            contentList.add(ColumnFormatted(
                "quantity",
                scope.quantity?.let { DecimalHelper.format(state, it) }
            ))
        }

        if (formulaService.workingHoursVisible) {
            contentList.add(ColumnFormatted(
                "working_hours",
                scope.workingHours?.toHoursAndMinutes("000")?.let {"$it h" }
            ))
        }

        addTotalHours(contentList, formulaService, scope)

        if (formulaService.normHoursVisible) {
            contentList.add(ColumnFormatted(
                "norm_hours",
                scope.normHours?.toHoursAndMinutes("000")?.let { "$it h" }
            ))
        }

        if (formulaService.teamTargetHoursVisible) {
            contentList.add(ColumnFormatted(
                "team_target_hours",
                scope.teamTargetHours?.toHoursAndMinutes("000")?.let { "$it h" }
            ))
        }

        if (formulaService.budgetTargetHoursVisible) {
            contentList.add(ColumnFormatted(
                "budget_target_hours",
                scope.budgetTargetHours?.toHoursAndMinutes("000")?.let { "$it h" }
            ))
        }


        // Keys start at 1 in insertion order; for example, with only the crew flags and the
        // quantity flag set, crew_size, crew_number, num_of_workers and quantity get keys 1 to 4.
        return contentList
            .mapIndexed { index, pair -> Pair(index.inc(), pair) }
            .toMap()
    }

    fun addCrewPairs(
        contentList: MutableList<ColumnFormatted>,
        formulaService: FormulaService,
        scope: Scope
    ) {
        // Both flags must be set. The number of workers is crewSize times crews, for example 3 × 2
        // = 6, and it is null if either value is missing.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible) {
            contentList.apply {
                add(ColumnFormatted("crew_size", scope.crewSize?.toString()))
                add(ColumnFormatted("crew_number", scope.crews?.toString()))
                add(ColumnFormatted(
                    "num_of_workers",
                    scope.crews?.let { crewNumber ->
                        scope.crewSize?.times(crewNumber)?.toString()
                    }
                ))
            }
        }
    }

    private fun addTotalHours(
        contentList: MutableList<ColumnFormatted>,
        formulaService: FormulaService,
        scope: Scope
    ) {
        // Total hours is workingHours times the number of workers, for example 8 × 6 = 48 before
        // formatting; it is null if crews, crewSize or workingHours is missing.
        if (formulaService.crewSizeVisible
            && formulaService.crewsVisible
            && formulaService.workingHoursVisible) {
            contentList.add(ColumnFormatted(
                "total_hours",
                scope.crews?.let { crewNumber ->
                    scope.crewSize?.times(crewNumber)?.let { workers ->
                        scope.workingHours?.times(workers)?.toHoursAndMinutes("000")
                    }
                }?.let { "$it h" }
            ))
        }
    }

    fun scope(scope: Scope) {
        this.scope = change(this.scope, scope)
    }

    override fun onChanged(state: AppState) {
        this.state = state
        // Nothing is rendered if no scope has been set yet or if the new state no longer holds its
        // id.
        val newScope  = scope?.let { state.scopes[it.id] }
        if (newScope != null) {
            scope(newScope)
            render()
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // Only the tracked scope's entry is compared, so changes elsewhere in the state report no
        // change.
        val newScope = scope?.let { newState.scopes[it.id] }
        val oldScope = scope?.let { oldState.scopes[it.id] }
        return newScope != oldScope
    }
}
