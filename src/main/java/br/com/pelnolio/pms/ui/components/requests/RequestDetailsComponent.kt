/*
 * Shows a request's general details inside the shared details review and keeps them in step with
 * app state. Only the requests entry for the displayed item's id is compared between states. When
 * it differs, the latest flexible from state is populated again, stored with flexible() and
 * redrawn through renderIfChanged(). Any flexible that is not a Request is ignored both when
 * rendering and when updating.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import br.com.pelnolio.pms.models.populator.RequestPopulator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestDetailsComponent(context: Context): BaseDetailsReview(context) {

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        val request = flexible as? Request ?: return

        DSL.v(RequestHeaderDetails::class.java, Anvil.Renderable {
            val requestHeaderDetails = Anvil.currentView<RequestHeaderDetails>()
            requestHeaderDetails.request(request)
        })
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return newState.requests[flexible?.id] != oldState.requests[flexible?.id]
    }

    override fun onChanged(state: AppState) {
        updateContent(state.getFlexible(flexible), state)
    }

    private fun updateContent(flexible: FlexibleEditable?, state: AppState) {
        val request = flexible as? Request ?: return
        super.flexible(RequestPopulator.populate(state, request))
        renderIfChanged()
    }
}

/**
 * Anvil DSL entry point. func configures the new RequestDetailsComponent.
 */
fun requestDetailsComponent(func: RequestDetailsComponent.() -> Unit) {
    DSL.v(RequestDetailsComponent::class.java, highOrderComponent(func))
}
