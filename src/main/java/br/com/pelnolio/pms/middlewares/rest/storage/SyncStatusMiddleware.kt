/*
 * On request, reads the stored counts for three statuses and saves each as its own action.
 */
package br.com.pelnolio.pms.middlewares.rest.storage

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.payloads.SyncStatusPayload
import com.pelnolio.pms.sync.storage.objectbox.SyncStatusQueries

/**
 * Counts the stored records still to send and those the server refused, per module.
 */
class SyncStatusMiddleware : BaseAnnotatedMiddleware<AppState>() {

    @AfterAction(action = "REQUEST_SYNC_STATUS_UPDATE")
    fun updateSyncStatus(state: AppState, action: Action<*>) {
        // One query and one saveSyncStatus dispatch per status, in this order: dirty, sync_error,
        // discard.
        listOf("dirty", "sync_error", "discard").forEach {
            ActionCreator.instance.saveSyncStatus(SyncStatusPayload(it, SyncStatusQueries.getStatusMap(it)))
        }
    }
}
