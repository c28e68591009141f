/*
 * A flexible column drawn as a BooleanComponent check box. content holds the value as text; null
 * or any text other than "true" (ignoring case) reads as unchecked.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.ui.components.views.BooleanComponent
import trikita.anvil.Anvil
import trikita.anvil.DSL.v

/**
 * A yes/no column drawn as a check box.
 */
class BooleanColumn(context: Context) : ColumnScaffold(context) {

    override fun buildContent() {
        v(BooleanComponent::class.java) {
            val box = Anvil.currentView<View>() as BooleanComponent
            box.checkboxContent(content.toBoolean())
            box.editable(editable)
            // A tick that matches the current content is ignored. Otherwise the value is stored as
            // "true" or "false" without a redraw and reported to changeCallback as a Boolean.
            box.onChangeCheckbox { checked ->
                if (checked != content.toBoolean()) {
                    statelessContent(checked.toString())
                    changeCallback?.invoke(checked)
                }
            }
            // The box redraws only if one of the inputs above changed it.
            box.renderIfChanged()
        }
    }
}
