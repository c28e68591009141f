@file:JvmName("RequestHeaderReviewKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL.v

/**
 * Anvil DSL entry that declares a RequestHeaderReview view and applies func through
 * highOrderComponent.
 */
fun requestHeaderReview(func: RequestHeaderReview.() -> Unit) {
    v(RequestHeaderReview::class.java, highOrderComponent(func))
}
