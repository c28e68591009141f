@file:JvmName("RequestScheduleLayoutKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderRelativeComponent
import trikita.anvil.DSL

/**
 * Adds a RequestScheduleLayout to the current Anvil tree, configured by func.
 */
fun requestScheduleLayout(func: RequestScheduleLayout.() -> Unit) {
    DSL.v(RequestScheduleLayout::class.java, highOrderRelativeComponent(func))
}
