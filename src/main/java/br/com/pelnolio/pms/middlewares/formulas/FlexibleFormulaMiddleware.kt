package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.models.payloads.CommentPayload
import br.com.pelnolio.pms.models.payloads.NewItemPayload
import br.com.pelnolio.pms.models.payloads.flexibleColumns.FlexibleColumnsPayload
import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * Formula columns of one record type: they are computed again when asked and whenever a field of
 * such a record changes, from the copy held in state.
 */
abstract class FlexibleFormulaMiddleware<T : FlexibleEditable>(
    equationHelper: BaseEquationHelper
) : BaseFormulaColumnMiddleware<T>(equationHelper) {

    @AfterActions(filter = ["CALCULATE_FORMULA", "UPDATE_FLEXIBLE_FIELD"])
    fun calculateFormula(state: AppState, action: Action<*>) {
        val flexible = state.getFlexible(action.payload.extractFlexible()) ?: return
        if (flexible.flexibleName() != getSyncContentType()) return
        recalculateAllFormulas(state, flexible)
    }

    /**
     * The record an action is about, whether it is the payload itself or wrapped in one.
     */
    protected fun Any?.extractFlexible(): FlexibleEditable? = when (this) {
        is FlexibleEditable -> this
        is FlexibleColumnsPayload<*> -> flexible
        is CommentPayload<*> -> content as? FlexibleEditable
        is NewItemPayload<*> -> newItem as? FlexibleEditable
        else -> null
    }
}
