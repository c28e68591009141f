package br.com.pelnolio.pms.ui.components.progresses

import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent

/**
 * Anvil entry point that builds a ProgressesByRequestFeedComponent in a frame and applies func.
 */
inline fun progressesByRequestFeedComponent(func: ProgressesByRequestFeedComponent.() -> Unit) = highOrderFrameComponent(::ProgressesByRequestFeedComponent, func)
