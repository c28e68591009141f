package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.BaseFetchMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.LookupFieldsValue

/**
 * Lookup values are kept by column, so the received values are stored as they came.
 */
class LookupDatabaseMiddleware : BaseFetchMiddleware<LookupFieldsValue>() {

    @AfterAction(action = "RECEIVED_LOOKUP_FIELDS_VALUE")
    fun receivedLookupFieldsValue(state: AppState, action: Action<*>) {
        when (val payload = action.payload) {
            is LookupFieldsValue -> put(payload)
            is Collection<*> -> putAll(payload.filterIsInstance<LookupFieldsValue>())
        }
    }

    override fun getClazz(): Class<LookupFieldsValue> = LookupFieldsValue::class.java

    override fun getSyncContentType(): String = "lookup_fields"
}
