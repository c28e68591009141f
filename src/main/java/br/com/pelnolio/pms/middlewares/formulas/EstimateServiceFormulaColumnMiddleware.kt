/*
 * Recomputes the formula-driven columns of an EstimateService, and recalculates the service's
 * parent after a service is saved or deleted. calculateSpecificFormulas passes the service through
 * four evaluators in a fixed order: quantity, working hours, crew size, then crews. Each evaluator
 * takes the item returned by the one before it. The two string overrides give the base class the
 * EAV column prefix and sync content type for estimate services.
 */
package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.base.FlexibleEditable

class EstimateServiceFormulaColumnMiddleware(
    equationHelper: BaseEquationHelper
) : FlexibleFormulaMiddleware<EstimateService>(equationHelper) {

    /**
     * Runs after CONFIRM_SAVE or DELETE_RECORD. A payload that is not an EstimateService, or a
     * service with no parent in the state, ends the handler with nothing done.
     */
    @AfterActions(filter = ["CONFIRM_SAVE", "DELETE_RECORD"])
    fun recalculateParentFormula(appState: AppState, action: Action<*>) {
        val service = action.payload.extractFlexible() as? EstimateService ?: return
        val parent = service.getParent(appState) ?: return

        recalculateAllFormulas(appState, parent)
    }

    /**
     * Returns null for anything other than an EstimateService. The nested calls run from the
     * innermost outward, so getFormulaFields for a later formula is read from the copy the earlier
     * evaluators already updated.
     */
    override fun calculateSpecificFormulas(state: AppState, flexible: FlexibleEditable): FlexibleEditable? {
        val serviceFlexible = (flexible as? EstimateService) ?: return null

        return evalCrews(state,
            evalCrewSize(state,
            evalWorkingHours(state,
            evalQuantity(state, serviceFlexible))))
    }

    /**
     * Leaves the item as it is when it has no quantity formula or evalDouble yields null.
     * Otherwise it copies only on a change: with quantity 10.0, a result of 12.5 gives a copy
     * holding 12.5, while a result of 10.0 returns the same instance.
     */
    fun evalQuantity(state: AppState, item: EstimateService): EstimateService {
        val formula = item.getQuantityFormula(state) ?: return item

        val result = evalDouble(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.quantity != result) item.copy(quantity = result) else item
    }

    fun evalWorkingHours(state: AppState, item: EstimateService): EstimateService {
        val formula = item.getWorkingHoursFormula(state) ?: return item

        val result = evalDouble(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.workingHours != result) item.copy(workingHours = result) else item
    }

    /**
     * Follows the same steps as evalQuantity but goes through evalInt, because crew size is stored
     * and compared as an integer.
     */
    fun evalCrewSize(state: AppState, item: EstimateService): EstimateService {
        val formula = item.getCrewSizeFormula(state) ?: return item

        val result = evalInt(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.crewSize != result) item.copy(crewSize = result) else item
    }

    fun evalCrews(state: AppState, item: EstimateService): EstimateService {
        val formula = item.getCrewsFormula(state) ?: return item

        val result = evalInt(
            state,
            formula.equation,
            item.getFormulaFields(state)
        ) ?: return item

        return if (item.crews != result) item.copy(crews = result) else item
    }

    override fun getPrefixEavColumn() = "eav_template_estimate_service"

    override fun getSyncContentType() = "estimate_services"
}
