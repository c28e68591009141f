/*
 * Moves a progress service through cancel and complete. Each request sets a pending flag and the
 * matching local status. The server's answer then clears the flag and applies its status.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService

/**
 * Cancel and done are kept pending on the stored service until the server answers; the sync
 * middleware reads the pending flags from the state.
 */
class ProgressServiceReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("CANCEL_PROGRESS_SERVICE")
    fun cancelProgressService(state: AppState, payload: ProgressService): AppState {
        val service = state.progressServices[payload.id] ?: return state
        // The status named canceled is used when the state has one; otherwise the current status
        // id stays.
        return state.putService(service.copy(
            pendingCancel = true,
            progressServiceStatusId = state.getProgressServiceStatus("canceled")?.id ?: service.progressServiceStatusId
        ))
    }

    @Reduce("CANCELED_PROGRESS_SERVICE")
    fun canceledProgressService(state: AppState, payload: ProgressService): AppState {
        // The server's status and update time replace the stored ones, and the pending cancel
        // ends.
        val service = state.progressServices[payload.id] ?: return state
        return state.putService(service.copy(
            pendingCancel = false,
            progressServiceStatusId = payload.progressServiceStatusId,
            updatedAt = payload.updatedAt
        ))
    }

    @Reduce("DONE_PROGRESS_SERVICE")
    fun doneProgressService(state: AppState, payload: ProgressService): AppState {
        val service = state.progressServices[payload.id] ?: return state
        // Works like cancel, using pendingComplete and the status named done.
        return state.putService(service.copy(
            pendingComplete = true,
            progressServiceStatusId = state.getProgressServiceStatus("done")?.id ?: service.progressServiceStatusId
        ))
    }

    /**
     * Without a server copy the stored status stays and only the pending flag ends.
     */
    @Reduce("PROGRESS_SERVICE_COMPLETE")
    fun progressServiceComplete(state: AppState, payload: ProgressService): AppState {
        val service = state.progressServices[payload.id] ?: return state
        // Here a null status or update time from the server keeps the stored value.
        return state.putService(service.copy(
            pendingComplete = false,
            progressServiceStatusId = payload.progressServiceStatusId ?: service.progressServiceStatusId,
            updatedAt = payload.updatedAt ?: service.updatedAt
        ))
    }

    /**
     * Replaces the service under its id in a copy of the map.
     */
    private fun AppState.putService(service: ProgressService): AppState =
        copy(progressServices = progressServices.toMutableMap().apply { put(service.id, service) })
}
