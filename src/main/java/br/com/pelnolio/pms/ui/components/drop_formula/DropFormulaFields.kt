/*
 * Shows a formula's name and one input per formula field in a scrolling list, with a preview bar
 * fixed below it. The bar displays the latest result and starts a calculation. The fields map
 * holds the current variable values: params seeds it, rendering fills in derived defaults, and
 * each field edit updates it and sends a copy to variablesCallback. Pressing calculate passes the
 * formula and fields to FormulaUtils. When the app state's buffer changes, a FormulaPayload found
 * there with a new result is stored, sent to calculationCallback and shown in the preview.
 */
package br.com.pelnolio.pms.ui.components.drop_formula

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.models.payloads.FormulaPayload
import br.com.pelnolio.pms.ui.components.StepFrame
import br.com.pelnolio.pms.ui.components.views.TextField
import br.com.pelnolio.pms.utils.FormulaUtils
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

class DropFormulaFields(context: Context) : StepFrame(context) {

    companion object {
        /**
         * Generated once for the class, so every instance uses the same id. The scroll view is
         * placed above the view that carries it.
         */
        val previewId = View.generateViewId()
    }

    private var result: Any? = null
    private var enableLookupFields = false
    private var flexible: FlexibleEditable? = null
    private var formula: Formula? = null
    var fields: MutableMap<String, Any> = mutableMapOf(); private set
    private var calculationCallback: ((FormulaPayload) -> Unit)? = null
    private var variablesCallback: ((Map<String, Any>) -> Unit)? = null

    override fun content() {
        // Without a formula, nothing is drawn.
        val formula = this.formula ?: return
        relativeLayout {
            size(MATCH, WRAP)
            orientation(LinearLayout.VERTICAL)
            margin(0, 0, 0, context.dp(R.dimen.margin_x_medium))
            scrollView {
                size(MATCH, MATCH)
                above(previewId)
                linearLayout {
                    size(MATCH, WRAP)
                    margin(context.dp(R.dimen.margin_default), 0)
                    orientation(LinearLayout.VERTICAL)
                    renderFields(formula)
                }
            }
            renderPreviewField(formula.id, formula)
        }
    }

    private fun renderFields(formula: Formula) {
        val state = DpmsApplication.redukt.state
        // Without flexible, no fields are drawn, not even the formula name.
        val flexible = flexible ?: return

        v(TextField::class.java) {
            Anvil.currentView<TextField>().apply {
                text(formula.name)
            }
        }
        formula.formulaFields.forEach { formulaField ->
            val description = formulaField.description
            // A value already in fields wins; otherwise one is derived, and a non-null value is
            // stored so later renders reuse it. For example, with fields empty and a field
            // described "Total" whose getValue gives 3, fields["Total"] becomes 3, and the next
            // render skips getValue.
            val field = fields[description] ?: formulaField.getValue(state, flexible, fields)
            field?.let { fields[description] = it }
            v(FormulaFieldFactory::class.java) {
                (Anvil.currentView<FormulaFieldFactory>()).apply {
                    // Edits go straight into the map without a re-render, and calculation reads
                    // from this map; the owner is told the variables as they now stand.
                    onChanged { key, value ->
                        if (value == null) this@DropFormulaFields.fields.remove(key) else this@DropFormulaFields.fields[key] = value
                        variablesCallback?.invoke(this@DropFormulaFields.fields.toMap())
                    }
                    formulaField(formulaField, field, this@DropFormulaFields.enableLookupFields)
                    renderIfChanged()
                }
            }
        }
    }

    fun variablesCallback(callback: (Map<String, Any>) -> Unit) {
        variablesCallback = callback
    }

    fun params(enableLookupFields: Boolean, flexible: FlexibleEditable, formula: Formula?, variables: Map<String, Any>) = render {
        this.enableLookupFields = change(this.enableLookupFields, enableLookupFields)
        this.flexible = change(this.flexible, flexible)
        this.formula = change(this.formula, formula)
        // toMutableMap makes a new map, so edits here change this copy and not the caller's
        // variables. The caller learns of edits through variablesCallback.
        this.fields = change(this.fields, variables.toMutableMap())
    }

    // Only a change in the state's buffer leads to onChanged.
    override fun hasChanged(newState: AppState, oldState: AppState) = newState.buffer != oldState.buffer
    override fun onChanged(state: AppState) {
        // An empty buffer, or a last entry that isn't a FormulaPayload, is ignored.
        val formulaPayload = state.buffer.values.lastOrNull() as? FormulaPayload ?: return
        setState(formulaPayload)
    }

    private fun setState(formulaPayload: FormulaPayload) {
        val result = formulaPayload.result
        // A payload with the same result as the stored one is dropped, so repeated buffer changes
        // don't call the callback again. For example, with 10 stored, a payload with 10 returns
        // here. A payload with 12 stores 12, calls calculationCallback and re-renders.
        if (this.result == result) return
        this.result = change(this.result, result)
        // The payload's variables are replaced by this view's fields, so the owner receives the
        // values as they were edited here.
        calculationCallback?.invoke(formulaPayload.copy(variables = fields))
        renderIfChanged()
    }

    fun calculation(callback: (FormulaPayload) -> Unit) {
        calculationCallback = callback
    }

    private fun renderPreviewField(bufferId: Int, formula: Formula) = v(PreviewCalculation::class.java) {
        (Anvil.currentView<PreviewCalculation>()).apply {
            id(previewId)
            size(MATCH, context.dp(R.dimen.bottom_action_bar_height))
            // The preview gets no content until a result has arrived.
            this@DropFormulaFields.result?.let { content(it) }
            alignParentBottom()
            onCalculateClickCallback {
                // The formula's id is passed as the buffer id, together with the current fields.
                FormulaUtils.calculateFormula(bufferId, formula, this@DropFormulaFields.fields)
            }
        }
    }
}
