/*
 * Sends requests to the server through RequestRoutes, using the credentials and subproject from
 * the app state. On NETWORK_ON or SYNC_REQUESTS it runs the inherited sync, then calls confirm for
 * every request flagged pendingConfirm. Each confirm call is bracketed by startAsync and
 * completeAsync on CONFIRM_REQUEST.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.RequestRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request

class RequestsSyncMiddleware(context: Context) : FlexibleMiddleware<Request>(context) {
    override val contentType: String = "request"
    override val syncContentType: String = "requests"

    override fun getRoute(state: AppState): RemovableRoute<Request> {
        return RequestRoutes(getCredentials(state), getSubproject(state))
    }

    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_REQUESTS"))
    fun syncRequests(state: AppState, action: Action<*>) {
        // Requests pending destroy are only synced once they have been created
        val requestsToSync = state.requests.values.filter { !it.pendingDestroy || it.pendingDestroy && it.isCreated(state) }
        // The filter reduces to "not pendingDestroy, or isCreated". A request pending destroy that
        // isCreated rejects is left out until a later run.
        sync(state, requestsToSync)

        state.requests.values.filter { it.pendingConfirm }.forEach {
            confirmRequest(state, it)
        }
    }

    private fun confirmRequest(state: AppState, request: Request) {
        val route = RequestRoutes(getCredentials(state), getSubproject(state))
        ActionCreator.instance.startAsync("CONFIRM_REQUEST")
        // Success dispatches CONFIRMED_REQUEST and failure dispatches SYNC_ERROR; both carry the
        // local request rather than anything the route returns.
        route.confirm(
                request,
                { dispatch(Action("CONFIRMED_REQUEST", request))
                    ActionCreator.instance.completeAsync("CONFIRM_REQUEST")},
                { dispatch(Action("SYNC_ERROR", request))
                    ActionCreator.instance.completeAsync("CONFIRM_REQUEST")})
    }
}
