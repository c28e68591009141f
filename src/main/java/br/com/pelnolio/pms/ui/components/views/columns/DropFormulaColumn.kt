/*
 * Shows the column's number, or a prompt to pick a formula. A tap opens a full-screen dialog where
 * the user chooses one of this column's formulas and fills in its variables. Saving sends
 * calculateDropFormula with the record, the column and the chosen formula. The result is not
 * written here; it comes back as content on a later render. init must run before a tap, because
 * openFormulas does nothing while flexible is null.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.payloads.FlexibleDropFormulaPayload
import br.com.pelnolio.pms.ui.components.drop_formula.DropFormulaComponent
import br.com.pelnolio.pms.utils.DecimalHelper
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A quantity computed by a formula the user picks and fills in; the store evaluates it and writes
 * the result into this column.
 */
class DropFormulaColumn(context: Context) : ColumnScaffold(context) {

    private var formulas: List<Formula> = emptyList()
    private var flexible: FlexibleEditable? = null

    fun init(state: AppState, eavColumn: EavColumn, flexibleEditable: FlexibleEditable) {
        // Keeps only the formulas whose eavColumnId matches this column's id.
        formulas = change(formulas, state.formulas.values.filter { it.eavColumnId == eavColumn.id })
        flexible = flexibleEditable
    }

    override fun buildContent() {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_alternate))
            // Content that parses as a number is formatted by DecimalHelper against the global app
            // state. Null or non-numeric content shows the select_formula prompt instead.
            text(content?.toDoubleOrNull()?.let { DecimalHelper.format(DpmsApplication.redukt.state, it) } ?: context.getString(R.string.select_formula))
            // The listener is set once, in init, but it checks editable at click time, so later
            // changes to editable still apply.
            init { Anvil.currentView<View>().setOnClickListener { if (editable) openFormulas() } }
        }
    }

    internal fun openFormulas() {
        val flexible = flexible ?: return
        val column = eavColumn ?: return
        // A new dialog and component are built on every tap.
        val dialog = Dialog(context, android.R.style.Theme_Material_Light_NoActionBar)
        val component = DropFormulaComponent(context)
        component.params(formulas, flexible = flexible)
        component.onSave { formula, variables, _ ->
            ActionCreator.instance.calculateDropFormula(
                FlexibleDropFormulaPayload(flexible, column, column, formula, variables.toMutableMap()))
            // Closes as soon as the action is sent, without waiting for the result.
            dialog.dismiss()
        }
        dialog.setContentView(component)
        dialog.show()
    }
}
