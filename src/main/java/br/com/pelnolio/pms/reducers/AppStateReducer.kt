/*
 * Handles the actions that swap the whole state or set app-wide fields. Every handler returns a
 * new state, built either with copy or with the AppState constructor, and each replacement carries
 * hasNetwork across so the connectivity the device reported survives loading, undo and sign out.
 */
package br.com.pelnolio.pms.reducers

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Version
import java.util.Date

/**
 * Whole-state replacements (loading, undo, sign out) and the app-level fields.
 */
class AppStateReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * The loaded state replaces everything, except whether there is a network, which belongs to
     * the device and not to the stored data.
     */
    @Reduce("APP_STATE_LOADED")
    fun appStateLoaded(state: AppState, payload: AppState): AppState = payload.copy(hasNetwork = state.hasNetwork)

    /**
     * Marks the state as started once storage loading ends; the payload is ignored.
     */
    @Reduce("STORAGE_LOAD_COMPLETED")
    fun storageLoadCompleted(state: AppState, payload: Any?): AppState = state.copy(stateStarted = true)

    /**
     * Undo restores a saved snapshot the same way a load does, keeping the current network flag.
     */
    @Reduce("UNDO_APP_STATE")
    fun undo(state: AppState, payload: AppState): AppState = payload.copy(hasNetwork = state.hasNetwork)

    /**
     * Signing out or cleaning the data starts over from an empty state that can be saved at once.
     */
    @Reduce("SIGN_OUT")
    fun signOut(state: AppState, payload: Any?): AppState = AppState(stateStarted = true, hasNetwork = state.hasNetwork)

    /**
     * Cleaning data resets the state exactly as signing out does.
     */
    @Reduce("CLEAN_DATA")
    fun cleanData(state: AppState, payload: Any?): AppState = signOut(state, payload)

    /**
     * Stores the given date as the last update notice; other fields stay.
     */
    @Reduce("SAVE_DATE_LAST_UPDATE_NOTICE")
    fun saveDateLastUpdateNotice(state: AppState, payload: Date): AppState = state.copy(lastUpdateNotice = payload)

    /**
     * Stores the reported version as the minimum app version.
     */
    @Reduce("VERIFIED_APP_VERSION")
    fun verifiedAppVersion(state: AppState, payload: Version): AppState = state.copy(minAppVersion = payload)
}
