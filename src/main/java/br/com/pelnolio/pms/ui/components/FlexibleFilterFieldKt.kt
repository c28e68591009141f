package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

/**
 * Anvil DSL entry point; func configures the FlexibleFilterField that highOrderComponent adds.
 */
fun flexibleFilterField(func: FlexibleFilterField.() -> Unit) {
    highOrderComponent(func)
}
