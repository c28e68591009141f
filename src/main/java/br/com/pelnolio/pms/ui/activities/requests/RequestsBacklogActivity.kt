/*
 * Shows the request backlog as a feed screen. It fetches requests on start, and on every resume it
 * syncs them and asks for a sync status update. The floating button creates a request from the
 * first "request" EAV template and remembers the id that request is expected to receive.
 * `hasChanged` compares only the requests collection. `onChanged` waits until a request with the
 * remembered id is present, then opens the form in new mode for it once.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.requests.RequestBacklogLayout
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class RequestsBacklogActivity: FeedActivity() {
    /**
     * Id of a request that is being created and not yet seen in state; null means no creation is
     * pending.
     */
    var newRequestId : Int? = null

    override fun title(): String { return getString(R.string.request) }

    override fun search() {
        startActivity(Intent(this, SearchRequestsActivity::class.java))
    }

    override fun onStart() {
        super.onStart()

        ActionCreator.getInstance().fetchRequests()
    }

    override fun onResume() {
        super.onResume()

        ActionCreator.getInstance().syncRequests()
        ActionCreator.getInstance().requestSyncStatusUpdate()
    }

    /**
     * Does nothing when there is no "request" template.
     */
    override var onClickFloatingButton : () -> Unit = {
        state.findEavTemplates("request").firstOrNull()?.let { addNewRequest(it) }
    }

    private fun addNewRequest(eavTemplate: EavTemplate) {
        val state = DpmsApplication.getRedukt().state

        // With no user or no subproject id, nothing is created and `newRequestId` stays unchanged.
        val subprojectId = state.user?.subprojectId ?: return

        // Captured before `create` is dispatched, the same way the duplicate flow in
        // RequestItemActions reads the id.
        newRequestId = this.state.nextAvailableId

        ActionCreator.getInstance().create(Request.new(state, eavTemplate, subprojectId))
    }

    private fun goToEditScreen(itemId: Int) {
        RequestFormActivity.open(this, itemId, true)
    }

    override fun onChanged(state: AppState) {
        if (newRequestId == null) return
        else newRequestId?.let {
            if (state.requests[it] != null) {
                // Cleared before navigating, so later state changes do not open the form a second
                // time.
                newRequestId = null
                goToEditScreen(it)
            }
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return newState.requests != oldState.requests
    }

    override fun mainContent() {
        DSL.v(RequestBacklogLayout::class.java) {
            val layout: RequestBacklogLayout = Anvil.currentView()
            layout.activity(this@RequestsBacklogActivity)

            BaseDSL.size(BaseDSL.MATCH, BaseDSL.MATCH)

            // The tab switches this screen to the request schedule view.
            layout.onTabClicked {
                openTab(RequestsScheduleActivity::class.java)
            }
        }
    }
}
