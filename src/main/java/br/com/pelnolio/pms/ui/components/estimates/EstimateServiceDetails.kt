/*
 * Shows an estimate service in the details review and keeps it in step with the store. A change to
 * its estimateServices entry repopulates it and re-renders.
 */
package br.com.pelnolio.pms.ui.components.estimates

import android.content.Context
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import br.com.pelnolio.pms.ui.components.services.ServiceHeaderReview
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * An estimate service's details: its header and summary, then its sections.
 */
class EstimateServiceDetails(context: Context) : BaseDetailsReview(context) {

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        // A flexible of any other type renders no header.
        val service = flexible as? EstimateService ?: return

        // The header view is given the service again on every render.
        DSL.v(ServiceHeaderReview::class.java) {
            Anvil.currentView<ServiceHeaderReview>().service(service)
        }
    }

    /**
     * Base conditions come first; otherwise only this service's entry, looked up by id, is
     * compared.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState)
                || newState.estimateServices[flexible?.id] != oldState.estimateServices[flexible?.id]

    override fun onChanged(state: AppState) {
        // Any flexible found is populated through the generic Populator; a missing one keeps the
        // last content.
        val service = state.getFlexible(flexible) ?: return
        super.flexible(Populator.populate(state, service))
        renderIfChanged()
    }
}
