@file:JvmName("PerformanceFormKt")

package br.com.pelnolio.pms.ui.components.progresses

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

import trikita.anvil.DSL

/**
 * DSL entry point that mounts PerformanceForm and applies func to it through highOrderComponent.
 */
inline fun performanceForm(noinline func: PerformanceForm.() -> Unit) {
    DSL.v(PerformanceForm::class.java, highOrderComponent(func))
}
