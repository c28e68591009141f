/*
 * Stores the scope titles received, replacing the whole map, so titles absent from the payload are
 * dropped.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ModelTitle

class ScopeReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("SCOPE_TITLES_RESULT")
    fun scopeTitlesResult(state: AppState, payload: Map<Int, ModelTitle>): AppState = state.copy(scopeTitleMap = payload)
}
