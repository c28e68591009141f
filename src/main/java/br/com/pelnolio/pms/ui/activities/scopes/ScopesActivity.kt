package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.cards.RequestCard
import br.com.pelnolio.pms.ui.components.scopes.ScopeFeedComponent
import br.com.pelnolio.pms.ui.components.tabs
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.WRAP
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL

/**
 * The scoping feed grouped by request: the requests confirmed or in scoping, and, once one is
 * picked, its scoping items.
 */
class ScopesActivity : FeedActivity() {

    companion object {
        val scopeFeedComponentId: Int = View.generateViewId()

        /**
         * "request_id" is put only when given; then the screen opens on that request's items.
         */
        fun open(context: Context, requestId: Int? = null) {
            val intent = Intent(context, ScopesActivity::class.java)
            requestId?.let { intent.putExtra("request_id", it) }
            context.startActivity(intent)
        }
    }

    private var requestId: Int? = null

    override fun initialState() {
        requestId = if (intent.hasExtra("request_id")) intent.getIntExtra("request_id", 0) else null
    }

    override fun title(): String = getString(R.string.scoping)

    override fun subtitle(): String? = state.requests[requestId]?.heading()

    override fun hasTab(): Boolean = true

    override val onClickFloatingButton: (() -> Unit)? = {
        ScopeSelectTemplateActivity.open(this, requestId)
    }

    override fun search() {
        val request = state.requests[requestId]
        if (request != null) {
            SearchScopeActivity.open(this, request)
        } else {
            startActivity(Intent(this, SearchRequestsScopeActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()

        ActionCreator.instance.syncScopes()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.requests != oldState.requests || newState.requestStatuses != oldState.requestStatuses

    override fun onBackPressed() {
        // From a request's items, back returns to the requests unless the screen was opened on it.
        if (requestId != null && !intent.hasExtra("request_id")) {
            requestId = null
            layout?.render()
        } else {
            super.onBackPressed()
        }
    }

    override fun mainContent() {
        val requestId = requestId

        DSL.linearLayout {
            size(MATCH, MATCH)
            DSL.orientation(LinearLayout.VERTICAL)

            tabs(this@ScopesActivity, requestId == null, 0) { openTab(ScopesScheduleActivity::class.java) }

            if (requestId == null) {
                renderRequests()
            } else {
                DSL.v(ScopeFeedComponent::class.java, ScopeFeedRenderable(requestId))
            }
        }
    }

    private fun renderRequests() {
        DSL.scrollView {
            size(MATCH, MATCH)
            DSL.linearLayout {
                size(MATCH, WRAP)
                DSL.orientation(LinearLayout.VERTICAL)

                state.getRequestScopes().sortedBy { it.id }.forEach { request ->
                    DSL.v(RequestCard::class.java) {
                        val card = Anvil.currentView<RequestCard>()
                        card.request(request)
                        card.moduleName("scopes")
                        card.clickCard {
                            this@ScopesActivity.requestId = request.id
                            layout?.render()
                        }
                        card.view()
                    }
                }
            }
        }
    }

}
