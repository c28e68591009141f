@file:JvmName("SearchRequestsComponentKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Adds a SearchRequestComponent to the current Anvil tree, configured by func.
 */
fun searchRequestComponent(func: SearchRequestComponent.() -> Unit) {
    DSL.v(SearchRequestComponent::class.java, highOrderComponent(func))
}
