/*
 * Sends progress records to the server through ProgressRoutes, using the credentials and
 * subproject from the app state. On NETWORK_ON or SYNC_PROGRESSES it runs the inherited sync over
 * every stored progress and then retries each one flagged pendingCancel. CANCEL_PROGRESS triggers
 * the same cancel call right after that action. Cancel calls are bracketed by startAsync and
 * completeAsync on CANCEL_PROGRESS.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.ProgressRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress

class ProgressSyncMiddleware(context: Context) : FlexibleMiddleware<Progress>(context) {
    override val contentType: String = "progress"
    override val syncContentType: String = "progresses"

    override fun getRoute(state: AppState): RemovableRoute<Progress> {
        return ProgressRoutes(getCredentials(state), getSubproject(state))
    }

    @AfterAction(action = "CANCEL_PROGRESS")
    fun syncCanceledProgress(state: AppState, action: Action<*>) {
        val canceledProgress: Progress = action.payload as Progress
        if (!canceledProgress.pendingCancel) return

        cancelProgress(state, canceledProgress)
    }

    private fun cancelProgress(state: AppState, canceledProgress: Progress) {
        val route = ProgressRoutes(getCredentials(state), getSubproject(state))
        ActionCreator.instance.startAsync("CANCEL_PROGRESS")
        // Success dispatches the route's returned value as CANCELED_PROGRESS, and failure
        // dispatches the local copy as SYNC_ERROR. The third handler passes the action name and
        // its argument to error.
        route.cancel(
                canceledProgress,
                { dispatch(Action("CANCELED_PROGRESS", it))
                    ActionCreator.instance.completeAsync("CANCEL_PROGRESS")},
                { dispatch(Action("SYNC_ERROR", canceledProgress))
                    ActionCreator.instance.completeAsync("CANCEL_PROGRESS")},
                { error("CANCEL_PROGRESS", it) })
    }

    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_PROGRESSES"))
    fun syncProgresses(state: AppState, action: Action<*>) {
        // Unlike progress services, no progressId filter is applied before the sync.
        sync(state, state.progresses.values)
        val progressesToCancel = state.progresses.values.filter { it.pendingCancel }
        progressesToCancel.forEach { cancelProgress(state, it) }
    }
}
