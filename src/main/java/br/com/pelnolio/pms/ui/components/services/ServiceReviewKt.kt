@file:JvmName("ServiceReviewKt")

package br.com.pelnolio.pms.ui.components.services

import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import trikita.anvil.DSL

/**
 * Adds a ServiceReview to the current Anvil layout, configured by func.
 */
inline fun serviceReview(noinline func: ServiceReview.() -> Unit) {
    DSL.v(ServiceReview::class.java, highOrderLinearComponent(func))
}
