package br.com.pelnolio.pms.ui.components.progresses

import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent

/**
 * Anvil entry point that builds a PerformanceByItemsFeedComponent in a frame and applies func.
 */
inline fun performanceByItemsFeedComponent(noinline func: PerformanceByItemsFeedComponent.() -> Unit) = highOrderFrameComponent(::PerformanceByItemsFeedComponent, func)
