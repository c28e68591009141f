/*
 * Stores received subprojects and the user's selected subproject, selecting one automatically when
 * it is the only one received.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Subproject

class SubprojectReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * The user's subprojects; a user with a single one has it selected at once.
     */
    @Reduce("RECEIVED_SUBPROJECTS")
    fun receivedSubprojects(state: AppState, payload: List<Subproject>): AppState {
        // Received subprojects are merged by id into those already stored.
        val newState = state.copy(subprojects = state.subprojects.toMutableMap().apply {
            payload.forEach { put(it.id, it) }
        })
        // Auto-selecting needs exactly one subproject in the payload and a user with none selected
        // yet.
        val only = payload.singleOrNull() ?: return newState
        return if (state.user?.selectedSubproject == null) selectSubproject(newState, only.id) else newState
    }

    @Reduce("SELECT_SUBPROJECT")
    fun selectSubproject(state: AppState, payload: Int): AppState {
        // Without a user nothing changes. The id is set as both selectedSubproject and
        // subprojectId.
        val user = state.user ?: return state
        return state.copy(user = user.copy(selectedSubproject = payload, subprojectId = payload))
    }
}
