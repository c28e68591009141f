@file:JvmName("PerformanceProgressInfoComponentKt")

package br.com.pelnolio.pms.ui.components.planning_performance

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Adds a PerformanceProgressInfoComponent to the current Anvil layout, configured by func.
 */
fun performanceProgressInfoComponent(func: PerformanceProgressInfoComponent.() -> Unit) {
    DSL.v(PerformanceProgressInfoComponent::class.java, highOrderComponent(func))
}
