/*
 * Runs in two modes, chosen by an optional request id. Without an id, it shows the
 * backlog/schedule tabs over the feed of requests. With an id, it shows only that request's
 * progresses, with the tabs hidden. The subtitle, search and back handling follow the same mode.
 * Each resume fetches progress content with its children, syncs progresses and asks for the sync
 * status.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.progresses.ProgressFeedComponent
import br.com.pelnolio.pms.ui.components.progresses.ProgressesByRequestFeedComponent
import br.com.pelnolio.pms.ui.components.progresses.ProgressesByRequestFeedRenderable
import br.com.pelnolio.pms.ui.components.tabs
import com.pelnolio.pms.sync.models.batch.Filter
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL

/**
 * Performance by request: the requests in planning or in performance, or, when opened on one
 * request, its progresses.
 */
class ProgressesActivity : FeedActivity() {

    companion object {
        /**
         * When requestId is null, no "request_id" extra is put, which is how initialState tells
         * the two modes apart.
         */
        fun open(context: Context, requestId: Int? = null) {
            val intent = Intent(context, ProgressesActivity::class.java)
            requestId?.let { intent.putExtra("request_id", it) }
            context.startActivity(intent)
        }
    }

    private var requestId: Int? = null

    override fun initialState() {
        // hasExtra separates a missing extra from an id of 0. open(ctx) gives null, while
        // open(ctx, 0) gives 0.
        requestId = if (intent.hasExtra("request_id")) intent.getIntExtra("request_id", 0) else null
    }

    override fun title(): String = getString(R.string.performance)

    /**
     * The subtitle is null in list mode or when the request is not in the store.
     */
    override fun subtitle(): String? = state.requests[requestId]?.heading()

    override fun hasTab(): Boolean = true

    /**
     * Passes requestId, possibly null, to the template picker, so a new progress is tied to the
     * open request when there is one.
     */
    override val onClickFloatingButton: (() -> Unit)? = {
        ProgressSelectTemplateActivity.open(this, requestId)
    }

    /**
     * An id whose request is missing from the store falls back to searching the requests.
     */
    override fun search() {
        val request = state.requests[requestId]
        if (request != null) SearchPerformanceActivity.open(this, request)
        else startActivity(Intent(this, SearchRequestsPerformanceActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        ActionCreator.instance.fetchContentWithChildren(Filter("progresses"))
        ActionCreator.instance.syncProgresses()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun onBackPressed() {
        // A request's progresses go back to the list they were opened from.
        if (requestId != null) finish() else super.onBackPressed()
    }

    override fun mainContent() {
        // A local val lets the compiler smart-cast it to Int in the else branch, which it cannot
        // do on a mutable property.
        val requestId = requestId

        DSL.linearLayout {
            size(MATCH, MATCH)
            DSL.orientation(LinearLayout.VERTICAL)

            // The schedule tab closes itself to come back here.
            tabs(this@ProgressesActivity, requestId == null, 0) {
                startActivity(Intent(this@ProgressesActivity, ProgressesByRequestScheduleActivity::class.java))
            }

            if (requestId == null) {
                DSL.v(ProgressesByRequestFeedComponent::class.java, ProgressesByRequestFeedRenderable())
            } else {
                DSL.v(ProgressFeedComponent::class.java, ProgressFeedRenderable(requestId))
            }
        }
    }
}
