/*
 * Answers a request for one lookup column's values with a single back-end call, and dispatches the
 * values when they arrive.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.middlewares.rest.base.SignedInRestMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.models.AppState

/**
 * Asks the back end for the values of one lookup column.
 */
class LookupMiddleware(context: Context) : SignedInRestMiddleware(context) {

    @AfterAction(action = "REQUEST_LOOKUP_FIELDS_VALUE")
    fun fetchLookupFieldsValue(state: AppState, action: Action<Int>) {
        // The payload is the column id. Without one, nothing is asked.
        val eavColumnId = action.payload ?: return
        // A null answer dispatches nothing. A failure is reported under
        // REQUEST_LOOKUP_FIELDS_VALUE.
        SyncApi.getInstance().lookupFieldsValue(getCredentials(state), getSubproject(state), eavColumnId, { value ->
            value?.let { dispatch(Action("RECEIVED_LOOKUP_FIELDS_VALUE", it)) }
        }, { error(action.name, it) })
    }
}
