/*
 * Tracks the cancel of a progress. CANCEL_PROGRESS marks the stored progress pending, with the
 * canceled status. CANCELED_PROGRESS then takes the server's status. The reducer also stores the
 * progress titles map.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ModelTitle
import com.pelnolio.pms.sync.models.Progress

class ProgressReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * Marked canceled and pending until the server confirms with CANCELED_PROGRESS. An unknown
     * progress changes nothing.
     */
    @Reduce("CANCEL_PROGRESS")
    fun cancelProgress(state: AppState, payload: Progress): AppState {
        val progress = state.progresses[payload.id] ?: return state
        // When the state has no status named canceled, the current status id stays.
        return state.putProgress(progress.copy(
            pendingCancel = true,
            progressStatusId = state.getProgressStatus("canceled")?.id ?: progress.progressStatusId
        ))
    }

    /**
     * The server's status and update time end the pending cancel.
     */
    @Reduce("CANCELED_PROGRESS")
    fun canceledProgress(state: AppState, payload: Progress): AppState {
        val progress = state.progresses[payload.id] ?: return state
        return state.putProgress(progress.copy(
            pendingCancel = false,
            progressStatusId = payload.progressStatusId,
            updatedAt = payload.updatedAt
        ))
    }

    /**
     * The whole titles map is replaced by the payload.
     */
    @Reduce("PROGRESS_TITLES_RESULT")
    fun progressTitlesResult(state: AppState, payload: Map<Int, ModelTitle>): AppState =
        state.copy(progressTitleMap = payload)

    /**
     * Returns a copy of the progresses map with this progress under its id.
     */
    private fun AppState.putProgress(progress: Progress): AppState =
        copy(progresses = progresses.toMutableMap().apply { put(progress.id, progress) })
}
