@file:JvmName("BooleanComponentKt")

package br.com.pelnolio.pms.ui.components.views

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Entry point for declaring a BooleanComponent. func configures it through highOrderComponent.
 */
fun booleanComponent(func: BooleanComponent.() -> Unit) {
    DSL.v(BooleanComponent::class.java, highOrderComponent(func))
}
