@file:JvmName("RequestHeaderDetailsKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL.v

/**
 * Anvil DSL entry that declares a RequestHeaderDetails view and applies func to it through
 * highOrderComponent.
 */
fun requestHeaderDetails(func: RequestHeaderDetails.() -> Unit) {
    v(RequestHeaderDetails::class.java, highOrderComponent(func))
}
