/*
 * Plugs progress histories into the shared sync of FlexibleMiddleware. It gives the route, the
 * module names, the result action names and which histories may be sent.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.ProgressHistoryRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressHistory

/**
 * Sends the progress histories; their results travel under the history's own action names.
 */
class ProgressHistoriesSyncMiddleware(context: Context) : FlexibleMiddleware<ProgressHistory>(context) {
    /**
     * Singular module name. The plural below makes the async mark SYNC_PROGRESS_HISTORIES.
     */
    override val contentType: String = "progress_history"
    override val syncContentType: String = "progress_histories"

    /**
     * A new route is built on each sync from the current credentials and subproject.
     */
    override fun getRoute(state: AppState): RemovableRoute<ProgressHistory> {
        return ProgressHistoryRoutes(getCredentials(state), getSubproject(state))
    }

    /**
     * Every result, including sync_error, is named by getActionName instead of the generic record
     * actions.
     */
    override fun syncActionName(result: String) = getActionName(result)

    /**
     * Runs on a returning network or an explicit request. A progressId of zero or below is not
     * sent.
     */
    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_PROGRESSES"))
    fun syncProgressHistories(state: AppState, action: Action<*>) {
        // Drafts and histories of a progress the server does not know yet are left for later.
        sync(state, state.progressHistories.values.filter { !it.draft && it.progressId > 0 })
    }
}
