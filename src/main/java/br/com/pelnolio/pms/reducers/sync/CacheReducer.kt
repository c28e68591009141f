/*
 * Applies one named batch per action: each downloaded record is checked against the stored record
 * under the same key, the survivors go to state.set with the inactive ids, and the sync date is
 * recorded afterwards.
 */
package br.com.pelnolio.pms.reducers.sync

import br.com.pelnolio.pms.models.payloads.RefreshStatePayload
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.Model

/**
 * Merges downloaded batches into the state's copy of the server data.
 */
class CacheReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * A downloaded record replaces the stored one unless the stored one is newer, waits to be
     * destroyed, or holds local edits not sent yet (dirty) while the downloaded one does not.
     * Inactive records are removed, and the batch's sync date is kept under its name.
     */
    @Reduce("REFRESH_APP_STATE")
    fun refreshAppState(state: AppState, payload: RefreshStatePayload<Any?>): AppState {
        // A name that getMap does not know leaves the state unchanged, sync date included.
        val stored = state.getMap(payload.name) ?: return state
        val content = payload.content.filter { (key, record) -> shouldReplace(stored[key], record) }
        return state.set(payload.name, content, payload.inactives).let {
            it.copy(lastSyncDates = it.lastSyncDates.toMutableMap().apply { put(payload.name, payload.syncDate) })
        }
    }

    /**
     * The checks run in order, so a value that is not a Model is always replaced, even when it is
     * pending or dirty. Example: stored updatedAt 10:00 and downloaded 10:00 replaces, since equal
     * dates are not before; downloaded 09:00 keeps the stored record, and a missing date on either
     * side replaces.
     */
    private fun shouldReplace(old: Any?, new: Any?): Boolean {
        if (old !is Model || new !is Model) return true
        if (old.pendingDestroy) return false
        if (old.dirty && !new.dirty) return false
        val oldDate = old.updatedAt ?: return true
        val newDate = new.updatedAt ?: return true
        return !newDate.before(oldDate)
    }
}
