/*
 * Requests the projects batch from the back end and hands the answer to BatchHelper, which saves
 * it and reports through ProjectReceivedBatchCallback.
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
import com.pelnolio.pms.sync.models.Project
import com.pelnolio.pms.sync.models.User

/**
 * Downloads the projects the user works on into the database and the state.
 */
class ProjectMiddleware(context: Context) : SignedInRestMiddleware(context) {

    @AfterAction(action = "REQUEST_PROJECTS")
    fun fetchProjects(state: AppState, action: Action<User>) {
        // The user in the payload is preferred, so a fetch started at sign-in carries that user's
        // credentials. Otherwise the state's credentials are used.
        val credentials = action.payload?.credentials ?: getCredentials(state)
        // No subproject is sent. The last projects sync date is null when projects were never
        // synced. Saving reads DpmsApplication.redukt.state when the answer arrives, not the state
        // this handler got.
        SyncApi.getInstance().batch(credentials, null, "projects", Project::class.java, state.lastSyncDates["projects"], { content ->
            BatchHelper.saveContent(Project::class.java, DpmsApplication.redukt.state, content, ProjectReceivedBatchCallback(content))
        }, { error(action.name, it) })
    }
}
