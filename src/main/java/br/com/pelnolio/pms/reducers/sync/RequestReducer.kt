/*
 * Handles confirming a request. CONFIRM_REQUEST sets pendingConfirm on the stored request, and
 * CONFIRMED_REQUEST clears it and sets the confirmed status. The title maps for scoping and for
 * inspection are stored separately, each replaced whole.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.RequestStatus
import com.pelnolio.pms.sync.models.RequestTitle

class RequestReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * Sent to the server on the next request sync.
     */
    @Reduce("CONFIRM_REQUEST")
    fun confirmRequest(state: AppState, payload: Request): AppState {
        // An unknown request leaves the state unchanged.
        val request = state.requests[payload.id] ?: return state
        return state.putRequest(request.copy(pendingConfirm = true))
    }

    @Reduce("CONFIRMED_REQUEST")
    fun confirmedRequest(state: AppState, payload: Request): AppState {
        val request = state.requests[payload.id] ?: return state
        // RequestStatus.getStatus finds the status named confirmed; without one, the current
        // status id stays.
        return state.putRequest(request.copy(
            pendingConfirm = false,
            requestStatusId = RequestStatus.getStatus(state, "confirmed")?.id ?: request.requestStatusId
        ))
    }

    @Reduce("REQUEST_TITLES_RESULT_SCOPING")
    fun requestTitlesForScoping(state: AppState, payload: Map<Int, RequestTitle>): AppState =
        state.copy(requestTitleMapForScoping = payload)

    @Reduce("REQUEST_TITLES_RESULT_INSPECTION")
    fun requestTitlesForInspection(state: AppState, payload: Map<Int, RequestTitle>): AppState =
        state.copy(requestTitleMapForInspection = payload)

    /**
     * Copies the requests map and replaces the request under its id.
     */
    private fun AppState.putRequest(request: Request): AppState =
        copy(requests = requests.toMutableMap().apply { put(request.id, request) })
}
