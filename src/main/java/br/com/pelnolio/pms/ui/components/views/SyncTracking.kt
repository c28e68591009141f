package br.com.pelnolio.pms.ui.components.views

import br.com.pelnolio.pms.DpmsApplication
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model

/**
 * Whether a record, or the records of a module under a request, are sent, waiting to be sent or
 * refused by the back end.
 */
object SyncTracking {

    enum class SyncState { SYNCED, PENDING, ERROR }

    fun getState(flexible: FlexibleEditable): SyncState {
        val state = DpmsApplication.redukt.state
        val model = flexible as Model
        return when {
            state.hasSyncStatus(model, "requests", "sync_error") -> SyncState.ERROR
            state.hasSyncStatus(model, "requests", "dirty") -> SyncState.PENDING
            else -> SyncState.SYNCED
        }
    }

    fun getChildrenState(state: AppState, request: Request, moduleName: String): SyncState {
        val children = when (moduleName) {
            "scopes" -> state.scopes.values.filter { it.requestId == request.id }.map { it.id }
            "progresses" -> state.progresses.values.filter { it.requestId == request.id }.map { it.id }
            else -> listOf()
        }
        return when {
            children.any { state.hasSyncStatus(it, moduleName, "sync_error") } -> SyncState.ERROR
            children.any { state.hasSyncStatus(it, moduleName, "dirty") } -> SyncState.PENDING
            else -> SyncState.SYNCED
        }
    }
}
