/*
 * Tracks background sync: the names of running tasks, the download percentage, and the sync dates
 * the next polling starts from.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.models.AppState
import java.util.Date

/**
 * syncActions lists the running background tasks by name; every start is matched by a
 * completion, so a name started twice stays until completed twice. A finished batch has polled
 * every module: that is the last complete sync.
 */
class SyncReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * syncActions is a list, unlike fetchActions, so duplicate names are kept.
     */
    @Reduce("ASYNC_STARTED")
    fun asyncStarted(state: AppState, payload: String): AppState =
        state.copy(syncActions = state.syncActions.toMutableList().apply { add(payload) })

    /**
     * remove takes out only one occurrence. Completing REQUEST_BATCH also stamps the current time
     * as the last complete sync.
     */
    @Reduce("ASYNC_COMPLETED")
    fun asyncCompleted(state: AppState, payload: String): AppState =
        state.copy(syncActions = state.syncActions.toMutableList().apply { remove(payload) },
            lastCompleteSyncDate = if (payload == "REQUEST_BATCH") Date() else state.lastCompleteSyncDate)

    /**
     * skip of total downloaded, as a percentage; a batch of nothing is complete.
     */
    @Reduce("ASYNC_PROGRESS")
    fun asyncProgress(state: AppState, payload: Pair<Int, Int>): AppState {
        val (skip, total) = payload
        // skip is capped at total: 50 of 200 gives 25.0, and 250 of 200 gives 100.0.
        return state.copy(syncPercentage = if (total <= 0) 100.0 else minOf(skip, total) * 100.0 / total)
    }

    /**
     * The next polling downloads everything again.
     */
    @Reduce("CLEAR_SYNC_DATE")
    fun clearSyncDate(state: AppState, payload: Any?): AppState =
        state.copy(lastSyncDates = mutableMapOf(), lastCompleteSyncDate = DateHelper.epoch)
}
