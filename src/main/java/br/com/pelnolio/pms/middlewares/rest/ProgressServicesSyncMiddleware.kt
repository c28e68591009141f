/*
 * Sends local progress services to the server through ProgressServiceRoutes, using the credentials
 * and subproject read from the app state. On NETWORK_ON or SYNC_PROGRESS_SERVICES it runs the
 * inherited sync over services whose progressId is positive. It then retries every cancel and
 * completion still flagged pending. CANCEL_PROGRESS_SERVICE and DONE_PROGRESS_SERVICE trigger the
 * same server calls right after those actions are handled. Each call is bracketed by startAsync
 * and completeAsync under one action name, and it reports back by dispatching a result action or
 * SYNC_ERROR.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.ProgressServiceRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService

class ProgressServicesSyncMiddleware(context: Context) : FlexibleMiddleware<ProgressService>(context) {
    override val contentType: String = "progress_service"
    override val syncContentType: String = "progress_services"

    override fun getRoute(state: AppState): RemovableRoute<ProgressService> {
        return ProgressServiceRoutes(getCredentials(state), getSubproject(state))
    }

    @AfterAction(action = "CANCEL_PROGRESS_SERVICE")
    fun syncCanceledProgressService(state: AppState, action: Action<*>) {
        val canceledProgressService: ProgressService = action.payload as ProgressService
        // Only payloads still flagged pendingCancel reach the server; any other payload ends here.
        if (!canceledProgressService.pendingCancel) return

        cancelProgressService(state, canceledProgressService)
    }

    private fun cancelProgressService(state: AppState, canceledProgressService: ProgressService) {
        val route = ProgressServiceRoutes(getCredentials(state), getSubproject(state))
        // On success the route's returned value, not the local copy, is dispatched as
        // CANCELED_PROGRESS_SERVICE; on failure the local copy goes out with SYNC_ERROR. Both
        // paths call completeAsync with the key that startAsync used.
        ActionCreator.instance.startAsync("CANCEL_PROGRESS_SERVICE")
        route.cancel(
                canceledProgressService,
                { dispatch(Action("CANCELED_PROGRESS_SERVICE", it))
                    ActionCreator.instance.completeAsync("CANCEL_PROGRESS_SERVICE")},
                { dispatch(Action("SYNC_ERROR", canceledProgressService))
                    ActionCreator.instance.completeAsync("CANCEL_PROGRESS_SERVICE")},
                { error("CANCEL_PROGRESS_SERVICE", it) })
    }

    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_PROGRESS_SERVICES"))
    fun syncProgressServices(state: AppState, action: Action<*>) {
        val filteredProgressServices = getFilteredProgressServices(state)
        sync(state, filteredProgressServices)
        // Cancels and completions scan all progress services, including those with progressId 0 or
        // below that the sync skipped.
        val progressServicesToCancel = state.progressServices.values.filter { it.pendingCancel }
        progressServicesToCancel.forEach { cancelProgressService(state, it) }

        val progressServicesToComplete = state.progressServices.values.filter { it.pendingComplete }
        progressServicesToComplete.forEach { doneProgressService(state, it) }
    }

    @AfterAction(action = "DONE_PROGRESS_SERVICE")
    fun doneProgressService(state: AppState, action: Action<*>) {
        val progressService = action.payload as ProgressService
        // The flags are read from the stored copy found by the payload's id, not from the payload
        // itself; an id missing from state ends here.
        val localProgressService = state.progressServices[progressService.id] ?: return
        if (!localProgressService.pendingComplete) return

        doneProgressService(state, localProgressService)
    }

    private fun doneProgressService(state: AppState, progressService: ProgressService) {
        val route = ProgressServiceRoutes(getCredentials(state), getSubproject(state))
        ActionCreator.instance.startAsync("DONE_PROGRESS_SERVICE")
        route.done(
                progressService,
                { dispatch(Action("PROGRESS_SERVICE_COMPLETE", it))
                    ActionCreator.instance.completeAsync("DONE_PROGRESS_SERVICE")},
                { dispatch(Action("SYNC_ERROR", progressService))
                    ActionCreator.instance.completeAsync("DONE_PROGRESS_SERVICE")})
    }

    fun getFilteredProgressServices(state: AppState): List<ProgressService> {
        // Keeps only entries with progressId above zero; for example, ids 3 and 0 yield just the
        // first.
        return state.progressServices.values.filter { it.progressId > 0 }
    }
}
