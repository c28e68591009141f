/*
 * An Anvil renderable that gives a fixed inspection to the current InspectionHeaderReview and asks
 * it to re-render only if it changed.
 */
package br.com.pelnolio.pms.ui.components.inspections

import com.pelnolio.pms.sync.models.Inspect
import trikita.anvil.Anvil

class InspectionHeaderReviewRenderable(private val inspection: Inspect): Anvil.Renderable {

    override fun view() {
        val component = Anvil.currentView<InspectionHeaderReview>().apply {
            inspection(inspection)
        }
        component.renderIfChanged()
    }
}
