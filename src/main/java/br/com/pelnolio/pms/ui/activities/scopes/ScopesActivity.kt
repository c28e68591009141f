/*
 * Runs in two modes, chosen by an optional request id. Without an id, it shows the
 * backlog/schedule tabs over the feed of scoping requests. With an id, it shows that request's
 * scoping items, with the tabs hidden. The subtitle, search, floating button and back handling all
 * read the same id. Each resume fetches scope content with its children, syncs scopes and estimate
 * services, and asks for the sync status.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.scopes.ScopeFeedComponent
import br.com.pelnolio.pms.ui.components.scopes.ScopeRequestFeedComponent
import br.com.pelnolio.pms.ui.components.tabs
import com.pelnolio.pms.sync.models.batch.Filter
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL

/**
 * The scoping feed grouped by request: the requests confirmed or in scoping, and, once one is
 * picked, its scoping items.
 */
class ScopesActivity : FeedActivity() {

    companion object {
        /**
         * Generated once, when the companion object is first used, so every instance of the screen
         * shares the same view id.
         */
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
        // hasExtra separates a missing extra from a real id of 0, so only open(ctx) yields null.
        requestId = if (intent.hasExtra("request_id")) intent.getIntExtra("request_id", 0) else null
    }

    override fun title(): String = getString(R.string.scoping)

    /**
     * The subtitle is null in list mode or while the request is absent from the store.
     */
    override fun subtitle(): String? = state.requests[requestId]?.heading()

    override fun hasTab(): Boolean = true

    /**
     * The template picker receives requestId, which is null in list mode.
     */
    override val onClickFloatingButton: (() -> Unit)? = {
        ScopeSelectTemplateActivity.open(this, requestId)
    }

    /**
     * An id whose request is not in the store falls back to the request search.
     */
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

        // Estimate services are synced along with scopes on each resume.
        ActionCreator.instance.fetchContentWithChildren(Filter("scopes"))
        ActionCreator.instance.syncScopes()
        ActionCreator.instance.syncEstimateServices()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun onBackPressed() {
        // A request's items go back to where they were opened from.
        if (requestId != null) finish() else super.onBackPressed()
    }

    override fun mainContent() {
        // A local val lets the compiler smart-cast it to Int for ScopeFeedRenderable, which a
        // mutable property would not allow.
        val requestId = requestId

        DSL.linearLayout {
            size(MATCH, MATCH)
            DSL.orientation(LinearLayout.VERTICAL)

            // Tab 0 (backlog) is marked, and the tabs show only without a request.
            tabs(this@ScopesActivity, requestId == null, 0) { openTab(ScopesScheduleActivity::class.java) }

            if (requestId == null) {
                DSL.v(ScopeRequestFeedComponent::class.java) {
                    size(MATCH, MATCH)
                }
            } else {
                DSL.v(ScopeFeedComponent::class.java, ScopeFeedRenderable(requestId))
            }
        }
    }

}
