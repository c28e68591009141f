@file:JvmName("RequestReviewComponentKt")

package br.com.pelnolio.pms.ui.components.requests

import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import trikita.anvil.DSL.v

/**
 * Anvil DSL entry that uses highOrderLinearComponent, unlike the header entries.
 */
fun requestReviewComponent(func: RequestReviewComponent.() -> Unit) {
    v(RequestReviewComponent::class.java, highOrderLinearComponent(func))
}
