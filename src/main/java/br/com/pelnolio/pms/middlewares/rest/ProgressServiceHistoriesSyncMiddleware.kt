/*
 * Plugs progress service histories into the shared sync of FlexibleMiddleware. It gives the route,
 * the module names, the result action names and which histories may be sent.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.ProgressServiceHistoryRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressServiceHistory

/**
 * Sends the progress service histories; their results travel under the history's own action names.
 */
class ProgressServiceHistoriesSyncMiddleware(context: Context) : FlexibleMiddleware<ProgressServiceHistory>(context) {
    /**
     * Singular module name. The plural below makes the async mark SYNC_PROGRESS_SERVICE_HISTORIES.
     */
    override val contentType: String = "progress_service_history"
    override val syncContentType: String = "progress_service_histories"

    /**
     * A new route is built on each sync from the current credentials and subproject.
     */
    override fun getRoute(state: AppState): RemovableRoute<ProgressServiceHistory> {
        return ProgressServiceHistoryRoutes(getCredentials(state), getSubproject(state))
    }

    /**
     * Every result, including sync_error, is named by getActionName instead of the generic record
     * actions.
     */
    override fun syncActionName(result: String) = getActionName(result)

    /**
     * Runs on a returning network or an explicit request. A progressServiceId of zero or below
     * keeps a history out of the sync.
     */
    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_PROGRESS_SERVICES"))
    fun syncProgressServiceHistories(state: AppState, action: Action<*>) {
        // Drafts and histories of a progress service the server does not know yet are left for later.
        sync(state, state.progressServiceHistories.values.filter { !it.draft && it.progressServiceId > 0 })
    }
}
