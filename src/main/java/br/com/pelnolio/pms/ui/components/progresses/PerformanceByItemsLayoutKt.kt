@file:JvmName("PerformanceByItemsLayoutKt")

package br.com.pelnolio.pms.ui.components.progresses

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

import trikita.anvil.DSL

/**
 * DSL entry point that mounts PerformanceByItemsLayout and applies func to it through
 * highOrderComponent.
 */
inline fun performanceByItemsLayout(noinline func: PerformanceByItemsLayout.() -> Unit) {
    DSL.v(PerformanceByItemsLayout::class.java, highOrderComponent(func))
}
