/*
 * Review screen for one request. renderGeneralContent treats the current flexible as a Request and
 * mounts a RequestHeaderReview with it. On store updates, hasChanged adds a check of that
 * request's entry to the base check. onChanged then looks up the flexible in the new state,
 * repopulates it with RequestPopulator and redraws if needed.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.models.populator.RequestPopulator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL.v

class RequestReviewComponent(context: Context): BaseDetailsReview(context) {

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        // This cast requires the flexible to be a Request; any other type throws
        // ClassCastException.
        val request = flexible as Request
        v(RequestHeaderReview::class.java) {
            val review = Anvil.currentView<View>() as RequestHeaderReview
            review.request(request)
            review.renderIfChanged()
        }
    }

    override fun isReview(): Boolean = true

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // If the flexible is null or not a Request, this returns false and skips the base check
        // too.
        val request = flexible as? Request ?: return false
        return super.hasChanged(newState, oldState) || newState.requests[request.id] != oldState.requests[request.id]
    }
    override fun onChanged(state: AppState) {
        updateContent(state.getFlexible(flexible), state)
    }

    private fun updateContent(flexible: FlexibleEditable?, state: AppState) {
        // If the new state no longer holds the flexible, the current content stays as it is.
        flexible ?: return
        flexible(RequestPopulator.populate(state, flexible as Request))
        renderIfChanged()
    }
}

fun requestReviewComponent(func: RequestReviewComponent.() -> Unit) {
    v(RequestReviewComponent::class.java, highOrderLinearComponent(func))
}
