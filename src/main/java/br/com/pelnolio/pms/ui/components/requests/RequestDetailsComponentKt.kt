@file:JvmName("RequestDetailsComponentKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Anvil entry point; func configures the RequestDetailsComponent through highOrderComponent.
 */
fun requestDetailsComponent(func: RequestDetailsComponent.() -> Unit) {
    DSL.v(RequestDetailsComponent::class.java, highOrderComponent(func))
}
