/*
 * Recomputes the formula-driven columns of a ProgressService, and recalculates the service's
 * parent after a service is saved or deleted. calculateSpecificFormulas passes the service through
 * seven evaluators, innermost first: quantity, team target hours, budget target hours, norm hours,
 * working hours, crew size, then crews. Each evaluator takes the previous result. It returns that
 * result untouched when there is no formula or no computed value, and copies it only when the
 * value differs. The overrides name the EAV column prefix and sync content type.
 */
package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.base.FlexibleEditable

class ProgressServiceFormulaColumnMiddleware(
    equationHelper: BaseEquationHelper
) : FlexibleFormulaMiddleware<ProgressService>(equationHelper) {

    /**
     * Only a ProgressService payload whose parent is found in the state leads to recalculation,
     * and that recalculation runs on the parent through the base class's recalculateAllFormulas.
     */
    @AfterActions(filter = ["CONFIRM_SAVE", "DELETE_RECORD"])
    fun recalculateParentFormula(appState: AppState, action: Action<*>) {
        val service = action.payload.extractFlexible() as? ProgressService ?: return
        val parent = service.getParent(appState) ?: return

        recalculateAllFormulas(appState, parent)
    }

    /**
     * Anything other than a ProgressService yields null. Evaluation runs from the innermost call
     * outward, so reordering the nesting changes which already-updated values the later formulas'
     * fields are gathered from.
     */
    override fun calculateSpecificFormulas(state: AppState, flexible: FlexibleEditable): FlexibleEditable? {
        val serviceFlexible = (flexible as? ProgressService) ?: return null

        return evalCrews(state,
            evalCrewSize(state,
            evalWorkingHours(state,
            evalNormHours(state,
            evalBudgetTargetHours(state,
            evalTeamTargetHours(state,
            evalQuantity(state, serviceFlexible)))))))
    }

    fun evalQuantity(state: AppState, item: ProgressService): ProgressService {
        val formula = item.getQuantityFormula(state) ?: return item

        val result = evalDouble(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.quantity != result) item.copy(quantity = result) else item
    }

    /**
     * Norm hours is a Double, so it goes through evalDouble. For example, normHours 8.0 with a
     * result of 8.0 keeps the same instance, while a result of 7.5 produces a copy.
     */
    fun evalNormHours(state: AppState, item: ProgressService): ProgressService {
        val formula = item.getNormHoursFormula(state) ?: return item

        val result = evalDouble(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.normHours != result) item.copy(normHours = result) else item
    }

    /**
     * Runs right after evalQuantity, so its fields are gathered from an item that already has the
     * computed quantity applied.
     */
    fun evalTeamTargetHours(state: AppState, service: ProgressService): ProgressService {
        val formula = service.getTeamTargetHoursFormula(state) ?: return service

        val result = evalDouble(
            state,
            formula.equation,
            service.getFormulaFields(state)
        ) ?: return service

        return if (service.teamTargetHours != result) service.copy(teamTargetHours = result) else service
    }

    fun evalBudgetTargetHours(state: AppState, item: ProgressService): ProgressService {
        val formula = item.getBudgetTargetHoursFormula(state) ?: return item

        val result = evalDouble(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.budgetTargetHours != result) item.copy(budgetTargetHours = result) else item
    }

    fun evalWorkingHours(state: AppState, item: ProgressService): ProgressService {
        val formula = item.getWorkingHoursFormula(state) ?: return item

        val result = evalDouble(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.workingHours != result) item.copy(workingHours = result) else item
    }

    /**
     * Crew size and crews go through evalInt, so their results and the change checks are integers
     * rather than doubles.
     */
    fun evalCrewSize(state: AppState, item: ProgressService): ProgressService {
        val formula = item.getCrewSizeFormula(state) ?: return item

        val result = evalInt(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.crewSize != result) item.copy(crewSize = result) else item
    }

    fun evalCrews(state: AppState, item: ProgressService): ProgressService {
        val formula = item.getCrewsFormula(state) ?: return item

        val result = evalInt(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.crews != result) item.copy(crews = result) else item
    }

    override fun getPrefixEavColumn() = "eav_template_progress_service"

    override fun getSyncContentType() = "progress_services"
}
