@file:JvmName("RequestAreaCascadeComponentKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

/**
 * DSL entry point that hands func to highOrderComponent to configure the component.
 */
fun requestAreaCascadeComponent(func: RequestAreaCascadeComponent.() -> Unit) {
    highOrderComponent(func);
}
