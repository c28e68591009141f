/*
 * Stores per-module maps of record ids by sync status, each replaced whole by the payload of its
 * own type.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.payloads.SyncStatusPayload

/**
 * Ids per module of the records not synced yet ("dirty"), that failed ("sync_error") or were
 * discarded ("discard"); each status type replaces its own map.
 */
class SyncStatusReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * An unrecognized status type leaves the state unchanged. A known one replaces its map, so ids
     * missing from the payload drop out.
     */
    @Reduce("SAVE_SYNC_STATUS")
    fun saveSyncStatus(state: AppState, payload: SyncStatusPayload): AppState = when (payload.statusType) {
        "dirty" -> state.copy(dirties = payload.statusMap)
        "sync_error" -> state.copy(syncErrors = payload.statusMap)
        "discard" -> state.copy(discarded = payload.statusMap)
        else -> state
    }
}
