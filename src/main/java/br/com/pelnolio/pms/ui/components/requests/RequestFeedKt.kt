@file:JvmName("RequestFeedKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent
import trikita.anvil.DSL

/**
 * Uses the frame variant of the helper, unlike the form and details helpers.
 */
fun requestFeed(func: RequestFeed.() -> Unit) {
    DSL.v(RequestFeed::class.java, highOrderFrameComponent(func))
}
