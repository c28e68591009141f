/*
 * Runs a two-step flow in which the user picks a formula from a list and then fills in its fields.
 * buildSteps defines the two steps, and buildBody sends the current step's type either to the
 * picker or to a DropFormulaFields view. That view reports edited variables and each new
 * calculation result back here, which updates formula, variables and result. save then hands those
 * three values to the onSave callback. params must supply flexible, and a formula must be chosen,
 * before the fields step can draw anything.
 */
package br.com.pelnolio.pms.ui.components.drop_formula

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.extensions.Selector
import br.com.pelnolio.pms.models.payloads.FormulaPayload
import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.BaseStep
import br.com.pelnolio.pms.ui.components.base.Step
import br.com.pelnolio.pms.ui.components.base.StepType
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

class DropFormulaComponent(context: Context) : BaseStep(context) {

    // Starts false, and buildBody hides the whole body while it is true.
    override var fetchLoading: Boolean = false

    private var flexible: FlexibleEditable? = null
    private var onSave: ((Formula, Map<String, Any>, String?) -> Unit)? = null

    // effects
    internal var formulas: List<Formula>? = null
    internal var formula: Formula? = null
    internal var variables: Map<String, Any> = emptyMap()
    private var result: String? = null
    internal var enableLookupFields = false

    // Always true, so no data has to arrive before the steps are built.
    override fun isMinDataLoaded(): Boolean {
        return true
    }

    override fun buildBody(current: Step) {
        linearLayout {
            size(MATCH, MATCH)
            visibility(!fetchLoading)
            when (current.type) {
                StepType.SELECT_FORMULA -> selectFormula(current)
                StepType.DROP_FORMULA_FIELDS -> buildDropFormulaFields(current)
                else -> { }
            }
        }
    }

    private fun selectFormula(current: Step) {
        // indexOf gives -1 when formula is null or not in the list, and null when formulas is
        // null. Either value is passed on as the selection.
        val selected = formulas?.indexOf(formula)
        v(PollComponent::class.java) {
            Anvil.currentView<PollComponent<String?>>().apply {
                options(this@DropFormulaComponent.formulas.orEmpty().map { it.name })
                selectedIndex(selected)
                // An index outside the list sets formula to null through getOrNull.
                onSelected { index ->
                    this@DropFormulaComponent.formula = this@DropFormulaComponent.formulas?.getOrNull(index)
                }
            }
        }
    }

    private fun buildDropFormulaFields(current: Step) {
        // Without flexible or formula, nothing is drawn and allowNextStep is not called.
        val flexible = this.flexible ?: return
        val formula = this.formula ?: return
        v(DropFormulaFields::class.java) {
            Anvil.currentView<DropFormulaFields>().apply {
                params(this@DropFormulaComponent.enableLookupFields, flexible, formula,
                        this@DropFormulaComponent.variables)
                // Each calculation result from the fields view is copied into formula, variables
                // and result here, and save later passes these to onSave.
                calculation { setParams(it) }
                variablesCallback { variables -> this@DropFormulaComponent.variables = variables }
            }
        }
        allowNextStep()
    }

    internal fun setParams(formulaPayload: FormulaPayload) {
        formula = formulaPayload.formula
        variables = formulaPayload.variables
        result = formulaPayload.result?.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the ActionCreator buffer after the base detach. DropFormulaFields watches that
        // buffer for calculation results.
        ActionCreator.instance.clearBuffer()
    }

    fun onSave(onSave: (Formula, Map<String, Any>, String?) -> Unit) {
        this.onSave = onSave
    }

    override fun save() {
        saveDropFormula()
    }

    private fun saveDropFormula() {
        // Without a formula, nothing is saved and nothing is rendered. A missing onSave callback
        // skips only the call, and the render still runs.
        val formula = this.formula ?: return
        onSave?.invoke(formula, variables, result)
        render()
    }

    override fun buildSteps(state: AppState) {
        steps = Selector<Step>()
        // The picker step comes before the fields step, whose body needs formula to be set.
        steps?.add(Step(context.getString(R.string.select_formula), type = StepType.SELECT_FORMULA))
        steps?.add(Step(context.getString(R.string.add_info_formula_title), type = StepType.DROP_FORMULA_FIELDS))
    }

    fun params(formulas: List<Formula>,
               formula: Formula? = null,
               flexible: FlexibleEditable,
               variables: Map<String, Any> = emptyMap(),
               result: String? = null) = render {
        this.flexible = flexible
        this.formulas = change(this.formulas, formulas)
        this.formula = change(this.formula, formula)
        this.variables = change(this.variables, variables)
        this.result = change(this.result, result)
    }

    fun enableLookupFields(enable: Boolean) = render {
        this.enableLookupFields = change(this.enableLookupFields, enable)
    }
}
