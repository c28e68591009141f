package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Anvil DSL entry point; T is the type of the items offered and passed to onSelect.
 */
fun <T> flexibleFilter(func: FlexibleFilter<T>.() -> Unit) {
    DSL.v(FlexibleFilter::class.java, highOrderComponent(func))
}
