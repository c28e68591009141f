/*
 * On each render, sizes the current EstimateServiceDetails view to fill its parent and passes it
 * the estimate and the owning activity.
 */
package br.com.pelnolio.pms.ui.activities.estimates

import br.com.pelnolio.pms.ui.components.estimates.EstimateServiceDetails
import com.pelnolio.pms.sync.models.EstimateService
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

/**
 * Hands the estimate service and its screen to the details view.
 */
class EstimateServiceDetailsRenderable(
        private val estimate: EstimateService,
        private val activity: EstimateServiceDetailsActivity
) : Anvil.Renderable {

    override fun view() {
        // currentView is cast to EstimateServiceDetails, so this renderable must be bound to that
        // view type.
        val details = Anvil.currentView<EstimateServiceDetails>()
        BaseDSL.size(BaseDSL.MATCH, BaseDSL.MATCH)
        details.flexible(estimate)
        details.activity(activity)
    }
}
