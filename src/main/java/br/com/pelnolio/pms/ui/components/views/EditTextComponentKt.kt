@file:JvmName("EditTextComponentKt")

package br.com.pelnolio.pms.ui.components.views

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Entry point for declaring an EditTextComponent. func configures it through highOrderComponent.
 */
fun editTextComponent(func: EditTextComponent.() -> Unit) {
    DSL.v(EditTextComponent::class.java, highOrderComponent(func))
}
