/*
 * Turns the store's per-record sync flags into one of three states, and an error always outranks
 * pending: a record flagged both "sync_error" and "dirty" reports ERROR. getState checks a single
 * record under "requests" against the app's current state, while getChildrenState checks every
 * scope or progress of a request, under the given module name, in the state it is passed.
 */
package br.com.pelnolio.pms.ui.components.views

import br.com.pelnolio.pms.DpmsApplication
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * Whether a record, or the records of a module under a request, are sent, waiting to be sent or
 * refused by the back end.
 */
object SyncTracking {

    enum class SyncState { SYNCED, PENDING, ERROR }

    /**
     * Reads the app-wide current state rather than taking one as a parameter.
     */
    fun getState(flexible: FlexibleEditable): SyncState {
        val state = DpmsApplication.redukt.state
        return when {
            state.hasSyncStatus(flexible, "requests", "sync_error") -> SyncState.ERROR
            state.hasSyncStatus(flexible, "requests", "dirty") -> SyncState.PENDING
            else -> SyncState.SYNCED
        }
    }

    fun getChildrenState(state: AppState, request: Request, moduleName: String): SyncState {
        // Only "scopes" and "progresses" have children here; any other module name gives an empty
        // list and therefore SYNCED.
        val children = when (moduleName) {
            "scopes" -> state.scopes.values.filter { it.requestId == request.id }.map { it.id }
            "progresses" -> state.progresses.values.filter { it.requestId == request.id }.map { it.id }
            else -> listOf()
        }
        return when {
            // Errors are searched across all children before pending flags, so a single child in
            // error among several pending ones makes the whole request ERROR.
            children.any { state.hasSyncStatus(it, moduleName, "sync_error") } -> SyncState.ERROR
            children.any { state.hasSyncStatus(it, moduleName, "dirty") } -> SyncState.PENDING
            else -> SyncState.SYNCED
        }
    }
}
