/*
 * Shows a checkbox field inside FieldScaffold whose checked state, enabled flag and change
 * callback come from setters and are applied on each buildContent pass.
 */
package br.com.pelnolio.pms.ui.components.views

import android.content.Context
import android.view.View
import android.widget.CheckBox
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL
import trikita.anvil.DSL.*

class BooleanComponent(context: Context) : FieldScaffold(context, true) {

    companion object {
        /**
         * One id is shared by every BooleanComponent instance, unlike the per-instance id in
         * EditTextComponent.
         */
        val checkBoxId = View.generateViewId()
    }

    private var content = false
    private var editable: Boolean = true

    private var changeCallback: ((Boolean) -> Unit)? = null

    override fun buildContent() {
        checkBox {
            id(checkBoxId)
            checked(content)
            enabled(editable)

            // The listener is attached once when the view is created and reads the callback at
            // event time. Android also fires this listener when checked() changes the state during
            // a render.
            init {
                (Anvil.currentView<View>() as CheckBox).setOnCheckedChangeListener { _, isChecked ->
                    changeCallback?.invoke(isChecked)
                }
            }
        }
    }

    fun editable(editable: Boolean) {
        this.editable = editable
    }

    fun checkboxContent(content: Boolean) {
        this.content = change(this.content, content)
    }

    fun onChangeCheckbox(callback: (Boolean) -> Unit) {
        this.changeCallback = callback
    }
}

fun booleanComponent(func: BooleanComponent.() -> Unit) {
    DSL.v(BooleanComponent::class.java, highOrderComponent(func))
}
