/*
 * Evaluates drop formulas for three actions and dispatches their results. These are a calculated
 * column for a flexible record, progress history values, and a buffer's formula payload. Only the
 * CALCULATE_DROP_FORMULA handler merges the record's columns into the variables; the other two
 * evaluate with the payload variables as given. Each handler returns without dispatching when the
 * payload is null.
 */
package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.BufferPayload
import br.com.pelnolio.pms.models.payloads.DropFormulaBufferPayload
import br.com.pelnolio.pms.models.payloads.FlexibleDropFormulaPayload
import br.com.pelnolio.pms.models.payloads.FormulaPayload
import br.com.pelnolio.pms.models.payloads.ProgressDropFormulaPayload
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.utils.FormulaUtils
import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Formula

class DropFormulaColumnMiddleware(equationHelper: BaseEquationHelper) : BaseFormulaMiddleware(equationHelper) {

    @BeforeAction(action = "CALCULATE_DROP_FORMULA")
    fun calculate(state: AppState, action: Action<FlexibleDropFormulaPayload>) {
        val payload = action.payload ?: return
        val variables = payload.variables
        val flexible = Populator.populate(state, payload.flexible)
        val fields = payload.formula.mergeColumnsWithVariables(state, flexible, variables)

        // The raw evaluation result is converted to Double? before it is written into
        // resultColumn.
        val result = FormulaUtils.getDoubleResult(calculate(state, payload.formula, fields))

        ActionCreator.instance.updateFlexibleDropCalculatedColumn(flexible, payload.resultColumn, result)
    }

    @BeforeAction(action = "CALCULATE_PROGRESS_DROP_FORMULA")
    fun calculateProgress(appState: AppState, action: Action<ProgressDropFormulaPayload>) {
        val payload = action.payload ?: return
        // Each history that is present triggers its own evaluation, so when both are set the
        // formula runs twice with the same variables. progressHistory receives the result in
        // value2 and progressServiceHistory in value1.
        payload.progressHistory?.let {
            ActionCreator.instance.updateProgressHistory(it.copy(
                    value2 = FormulaUtils.getDoubleResult(calculate(appState, payload.formula, payload.variables))))
        }
        payload.progressServiceHistory?.let {
            ActionCreator.instance.updateProgressServiceHistory(it.copy(
                    value1 = FormulaUtils.getDoubleResult(calculate(appState, payload.formula, payload.variables)),
                    dropFormulaVariables = payload.variables,
                    dropFormulaId = payload.formula.id))
        }
    }

    @AfterAction(action = "CALCULATE_DROP_FORMULA_BUFFER")
    fun calculateQuantity(appState: AppState, action: Action<DropFormulaBufferPayload>) {
        val payload = action.payload ?: return
        // Unlike the other handlers, this one stores the result unconverted, as whatever the
        // equation helper returns.
        val formulaPayload = FormulaPayload(payload.formula,
                payload.variables,
                calculate(appState, payload.formula, payload.variables))
        ActionCreator.instance.saveBuffer(BufferPayload(payload.bufferPayload.bufferId,
                formulaPayload = formulaPayload))
    }

    /**
     * prepareFormula builds a fresh column map and lookup cache on each call here.
     */
    private fun calculate(state: AppState, formula: Formula, variables: Map<String, Any?>): Any? {
        return equationHelper.eval(prepareFormula(state, formula.equation, variables))
    }

}
