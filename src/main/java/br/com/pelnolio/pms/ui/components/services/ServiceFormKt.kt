@file:JvmName("ServiceFormKt")

package br.com.pelnolio.pms.ui.components.services

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Adds a ServiceForm to the current Anvil layout, configured by func.
 */
inline fun estimateServiceForm(noinline func: ServiceForm.() -> Unit) {
    DSL.v(ServiceForm::class.java, highOrderComponent(func))
}
