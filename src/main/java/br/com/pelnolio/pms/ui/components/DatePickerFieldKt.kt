package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Anvil DSL entry point; adds a DatePickerField, which func configures through highOrderComponent.
 */
fun datePickerField(func: DatePickerField.() -> Unit) {
    DSL.v(DatePickerField::class.java, highOrderComponent(func))
}
