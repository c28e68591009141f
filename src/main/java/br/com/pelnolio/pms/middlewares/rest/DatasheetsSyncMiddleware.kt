package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.sync.api.pms.api.DatasheetRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet

/**
 * The datasheets use only the shared sync.
 */
class DatasheetsSyncMiddleware(context: Context) : FlexibleMiddleware<Datasheet>(context) {
    override val contentType: String = "datasheet"
    override val syncContentType: String = "datasheets"

    override fun getRoute(state: AppState): RemovableRoute<Datasheet> {
        return DatasheetRoutes(getCredentials(state), getSubproject(state))
    }

    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_DATASHEET"))
    fun syncDatasheets(state: AppState, action: Action<*>) {
        sync(state, state.datasheets.values)
    }
}
