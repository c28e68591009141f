/*
 * Sends scopes to the server through ScopeRoutes, built from the credentials and subproject in the
 * app state, by running the inherited sync over every stored scope whenever NETWORK_ON or
 * SYNC_SCOPES is dispatched.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.ScopeRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Scope

class ScopesSyncMiddleware(context: Context) : FlexibleMiddleware<Scope>(context) {
    override val contentType: String = "scope"
    override val syncContentType: String = "scopes"

    override fun getRoute(state: AppState): RemovableRoute<Scope> {
        return ScopeRoutes(getCredentials(state), getSubproject(state))
    }

    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_SCOPES"))
    fun syncScopes(state: AppState, action: Action<*>) {
        // No filter or pending-flag pass follows, unlike the other sync middlewares.
        sync(state, state.scopes.values)
    }
}
