package br.com.pelnolio.pms.middlewares

import android.content.Context
import android.net.Uri

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.asyncs.storage.Settings
import br.com.pelnolio.pms.utils.SecurityUtils

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.storage.Storage

/**
 * Loads the saved state at start, saves it on request and after a sign-out, and reads a state
 * report file exported by another device.
 */
class PersistenceMiddleware(
        private val context: Context,
        private val storage: Storage<AppState>
) : BaseAnnotatedMiddleware<AppState>() {

    @AfterAction(action = "LOAD_APP_STATE")
    fun loadAppState(state: AppState, action: Action<*>) {
        storage.load()?.let { ActionCreator.instance.stateLoaded(it) }
        ActionCreator.instance.completeStorageLoad()
    }

    @AfterAction(action = "LOAD_REPORT_APP_STATE")
    fun loadReportAppState(state: AppState, action: Action<Uri>) {
        val uri = action.payload ?: return
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        ActionCreator.instance.stateLoaded(JsonSerializer.toState(SecurityUtils.decrypt(bytes)))
    }

    /**
     * The state saved before is kept in the settings' history, so it can be restored by undo.
     */
    @AfterActions(filter = ["SAVE_APP_STATE", "SIGN_OUT"])
    fun saveAppState(state: AppState, action: Action<*>) {
        storage.load()?.let { Settings.push(it) }
        storage.save(state)
    }
}
