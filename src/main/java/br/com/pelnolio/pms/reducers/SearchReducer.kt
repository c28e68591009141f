/*
 * Keeps the current search, the records it found and the result to show, until CLEAR_SEARCH drops
 * both the search and its result.
 */
package br.com.pelnolio.pms.reducers

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload

/**
 * While searchResult is set it stands in for the searched module's map.
 */
class SearchReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * A new search leaves an earlier searchResult in place until the next SEARCH_RESULT arrives.
     */
    @Reduce("SEARCH")
    fun search(state: AppState, payload: Search): AppState = state.copy(search = payload)

    /**
     * The records found are added to the state, and searchResult holds the ones to show.
     */
    @Reduce("SEARCH_RESULT")
    fun searchResult(state: AppState, payload: ChangeStatePayload): AppState = state
        .set(payload.contents.filterValues { it != null })
        .copy(searchResult = payload.searchResult ?: emptyMap<Int, Any>())

    /**
     * Records added to the state by SEARCH_RESULT stay there after clearing; only search and
     * searchResult go.
     */
    @Reduce("CLEAR_SEARCH")
    fun clearSearch(state: AppState, payload: Any?): AppState = state.copy(search = null, searchResult = null)
}
