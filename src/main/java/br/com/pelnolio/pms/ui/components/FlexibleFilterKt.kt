package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

/**
 * Anvil DSL entry point; T is the type of the items offered and passed to onSelect.
 */
fun <T> flexibleFilter(func: FlexibleFilter<T>.() -> Unit) {
    highOrderComponent(func)
}
