/*
 * Binds FlexibleDatabaseMiddleware to Request records under the "requests" sync key and adds
 * request-specific handlers. CONFIRM_REQUEST and CONFIRMED_REQUEST look up the state's flexible
 * copy of the payload request and pass that copy to changeContent. The scoping and inspection
 * title handlers run their queries against state and dispatch the results.
 */
package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.middlewares.database.base.FlexibleDatabaseMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.storage.objectbox.Queries

class RequestDatabaseMiddleware : FlexibleDatabaseMiddleware<Request>() {

    @AfterActions(filter = ["CONFIRM_REQUEST", "CONFIRMED_REQUEST"])
    fun confirmRequest(state: AppState, action: Action<Request>) {
        val flexibleContent = state.getFlexible(action.payload)
        changeContent(state, flexibleContent)
    }

    @AfterAction(action = "REQUEST_TITLES_SCOPING")
    fun getRequestTitlesForScoping(state: AppState, action: Action<*>) {
        // There is no null check here, so whatever the scoping query returns is dispatched.
        Queries.getRequestTitlesForScoping(state).let { ActionCreator.getInstance().requestTitlesResultForScoping(it) }
    }

    @AfterAction(action = "REQUEST_TITLES_INSPECTION")
    fun getRequestTitlesForInspection(state: AppState, action: Action<*>) {
        // Unlike scoping, a null inspection result is not dispatched.
        Queries.getRequestTitlesForInspection(state)?.let { ActionCreator.getInstance().requestTitlesResultForInspection(it) }
    }

    override fun getClazz(): Class<Request> {
        return Request::class.java
    }

    override fun getSyncContentType(): String {
        return "requests"
    }

}
