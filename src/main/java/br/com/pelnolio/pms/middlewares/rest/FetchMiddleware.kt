package br.com.pelnolio.pms.middlewares.rest

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.models.AppState

/**
 * Records that arrive from the back end may match the open search, so it is run again.
 */
class FetchMiddleware : BaseAnnotatedMiddleware<AppState>() {

    @AfterAction(action = "REFRESH_APP_STATE")
    fun refreshSearch(state: AppState, action: Action<*>) {
        ActionCreator.instance.refreshSearch(state)
    }
}
