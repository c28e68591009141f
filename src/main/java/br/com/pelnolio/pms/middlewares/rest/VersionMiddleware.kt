/*
 * Checks the app version in two actions. VERIFY_APP_VERSION asks the back end and dispatches
 * VERIFIED_APP_VERSION with the answer. That second action then lets VersionUtils compare the app
 * against the state. No credentials are sent.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.middlewares.rest.base.RoutesMiddleware
import br.com.pelnolio.pms.utils.VersionUtils

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.models.AppState

/**
 * Reads the lowest app version the back end accepts; an outdated app clears its sync dates.
 */
class VersionMiddleware(context: Context) : RoutesMiddleware(context) {

    @AfterAction(action = "VERIFY_APP_VERSION")
    fun verifyAppVersion(state: AppState, action: Action<*>) {
        // A null answer dispatches nothing, so the second step never runs.
        SyncApi.getInstance().version({ version ->
            version?.let { dispatch(Action("VERIFIED_APP_VERSION", it)) }
        }, { error(action.name, it) })
    }

    /**
     * Works from the state, not from the action's payload.
     */
    @AfterAction(action = "VERIFIED_APP_VERSION")
    fun verifiedAppVersion(state: AppState, action: Action<*>) {
        VersionUtils.verifyMinAppVersion(state)
    }
}
