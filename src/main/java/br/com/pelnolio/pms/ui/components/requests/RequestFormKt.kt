@file:JvmName("RequestFormKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Anvil entry point; func configures the RequestForm through highOrderComponent.
 */
fun requestForm(func: RequestForm.() -> Unit) {
    DSL.v(RequestForm::class.java, highOrderComponent(func))
}
