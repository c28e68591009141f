@file:JvmName("InspectionReviewKt")

package br.com.pelnolio.pms.ui.components.inspections

import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import trikita.anvil.DSL

/**
 * Declares an InspectionReview in the current Anvil view tree, set up by func through
 * highOrderLinearComponent.
 */
fun inspectionReview(func: InspectionReview.() -> Unit) {
    DSL.v(InspectionReview::class.java, highOrderLinearComponent(func))
}
