@file:JvmName("RequestAreaCascadeComponentKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * DSL entry point that mounts a RequestAreaCascadeComponent and hands func to highOrderComponent
 * to configure it.
 */
fun requestAreaCascadeComponent(func: RequestAreaCascadeComponent.() -> Unit) {
    DSL.v(RequestAreaCascadeComponent::class.java, highOrderComponent(func))
}
