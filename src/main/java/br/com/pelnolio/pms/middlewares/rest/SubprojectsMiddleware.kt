/*
 * Requests the subprojects batch from the back end and hands the answer to BatchHelper, which
 * saves it and reports through SubprojectsReceivedBatchCallback.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.middlewares.rest.base.SignedInRestMiddleware
import br.com.pelnolio.pms.utils.BatchHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.User

/**
 * Downloads the user's subprojects into the database and the state.
 */
class SubprojectsMiddleware(context: Context) : SignedInRestMiddleware(context) {

    @AfterAction(action = "REQUEST_SUBPROJECTS")
    fun fetchSubprojects(state: AppState, action: Action<User>) {
        // The user in the payload is preferred, so a fetch started at sign-in carries that user's
        // credentials. Otherwise the state's credentials are used.
        val credentials = action.payload?.credentials ?: getCredentials(state)
        // No subproject is sent. The last subprojects sync date is null when they were never
        // synced. The callback gets this middleware, and saving reads the store's state when the
        // answer arrives.
        SyncApi.getInstance().batch(credentials, null, "subprojects", Subproject::class.java, state.lastSyncDates["subprojects"], { content ->
            BatchHelper.saveContent(Subproject::class.java, DpmsApplication.redukt.state, content,
                    SubprojectsReceivedBatchCallback(content, this))
        }, { error(action.name, it) })
    }
}
