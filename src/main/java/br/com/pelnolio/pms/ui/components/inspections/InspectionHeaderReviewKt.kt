@file:JvmName("InspectionHeaderReviewKt")

package br.com.pelnolio.pms.ui.components.inspections

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Declares an InspectionHeaderReview in the current Anvil view tree, set up by func.
 */
fun inspectionHeaderReview(func: InspectionHeaderReview.() -> Unit) {
    DSL.v(InspectionHeaderReview::class.java, highOrderComponent(func))
}
