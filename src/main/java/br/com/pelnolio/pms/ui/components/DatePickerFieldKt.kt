package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

/**
 * Anvil DSL entry point; func configures the DatePickerField that highOrderComponent adds.
 */
fun datePickerField(func: DatePickerField.() -> Unit) {
    highOrderComponent(func)
}
