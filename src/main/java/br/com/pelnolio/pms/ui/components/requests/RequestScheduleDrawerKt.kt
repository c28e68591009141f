@file:JvmName("RequestScheduleDrawerKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import trikita.anvil.DSL.v

/**
 * Anvil DSL entry that declares the drawer through highOrderLinearComponent.
 */
fun requestScheduleDrawer(func: RequestScheduleDrawer.() -> Unit) {
    v(RequestScheduleDrawer::class.java, highOrderLinearComponent(func))
}
