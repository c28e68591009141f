/*
 * Handles CALCULATE_PACKAGE_DROP_FORMULA before it reaches the reducers. It fills in the flexible
 * record and merges its columns with the payload variables. It then evaluates the formula to a
 * Double and dispatches the result as a DropFormulaBuffer.
 */
package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.FlexibleDropFormulaPayload
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.utils.FormulaUtils
import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.DropFormulaBuffer
import com.pelnolio.pms.sync.models.Formula

class DropFormulaBufferMiddleware(equationHelper: BaseEquationHelper) : BaseFormulaMiddleware(equationHelper) {

    @BeforeAction(action = "CALCULATE_PACKAGE_DROP_FORMULA")
    fun calculate(state: AppState, action: Action<FlexibleDropFormulaPayload>) {
        // A null payload ends the handler without dispatching anything.
        val payload = action.payload ?: return
        val variables = payload.variables
        val flexible = Populator.populate(state, payload.flexible)
        val fields = payload.formula.mergeColumnsWithVariables(state, flexible, variables)

        val result = calculate(state, payload.formula, fields)

        // The buffer keeps the payload's own variables, not the merged fields that were used for
        // the evaluation.
        val dropFormulaBuffer = DropFormulaBuffer(payload.formula.id, payload.resultColumn.id, payload.variables, result)

        ActionCreator.instance.packageDropFormulaCalculated(dropFormulaBuffer)
    }

    private fun calculate(state: AppState, formula: Formula, variables: Map<String, Any?>): Double? {
        return FormulaUtils.getDoubleResult(equationHelper.eval(prepareFormula(state, formula.equation, variables)))
    }
}
