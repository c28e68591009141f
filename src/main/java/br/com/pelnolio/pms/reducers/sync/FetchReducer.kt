/*
 * Tracks which local fetches are running and applies fetched contents to the state. FETCH_STARTED
 * and FETCH_COMPLETED add and remove an action name. RESPONSE_FETCH_CONTENT both applies the
 * contents and ends the fetch it names.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload

/**
 * fetchActions lists the local fetches still running, by action name.
 */
class FetchReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * fetchActions is a set, so starting the same name twice and completing it once leaves it
     * cleared.
     */
    @Reduce("FETCH_STARTED")
    fun fetchStarted(state: AppState, payload: String): AppState =
        state.copy(fetchActions = HashSet(state.fetchActions).apply { add(payload) })

    @Reduce("FETCH_COMPLETED")
    fun fetchCompleted(state: AppState, payload: String): AppState =
        state.copy(fetchActions = HashSet(state.fetchActions).apply { remove(payload) })

    /**
     * The fetched contents are set by module name; a search result, when the fetch carries one,
     * replaces the current one. The fetch named by actionName is then complete.
     */
    @Reduce("RESPONSE_FETCH_CONTENT")
    fun responseFetchContent(state: AppState, payload: ChangeStatePayload): AppState {
        // Null contents are dropped before they reach state.set.
        val newState = state.set(payload.contents.filterValues { it != null })
        // Without a search result in the payload, the search result of the state after the
        // contents were set is kept.
        val searchResult = payload.searchResult ?: newState.searchResult
        // A missing actionName leaves the running set unchanged.
        return newState.copy(
            searchResult = searchResult,
            fetchActions = HashSet(newState.fetchActions).apply { payload.actionName?.let { remove(it) } }
        )
    }
}
