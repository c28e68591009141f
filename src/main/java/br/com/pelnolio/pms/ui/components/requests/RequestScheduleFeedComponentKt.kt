@file:JvmName("RequestScheduleFeedComponentKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent
import trikita.anvil.DSL

/**
 * Adds a RequestScheduleFeedComponent to the current Anvil tree, configured by func.
 */
fun requestScheduleFeed(func: RequestScheduleFeedComponent.() -> Unit) {
    DSL.v(RequestScheduleFeedComponent::class.java, highOrderFrameComponent(func))
}
