package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.EstimateServiceRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EstimateService

/**
 * The estimate services use only the shared sync.
 */
class EstimateServicesSyncMiddleware(context: Context) : FlexibleMiddleware<EstimateService>(context) {
    override val contentType: String = "estimate_service"
    override val syncContentType: String = "estimate_services"

    override fun getRoute(state: AppState): RemovableRoute<EstimateService> {
        return EstimateServiceRoutes(getCredentials(state), getSubproject(state))
    }

    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_ESTIMATE_SERVICES"))
    fun syncEstimateServices(state: AppState, action: Action<*>) {
        // Services of a scope the server does not know yet wait for the scope to be created.
        sync(state, state.estimateServices.values.filter { it.scopeId > 0 })
    }
}
