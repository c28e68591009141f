/*
 * Stores lookup field values received for EAV columns, one per eavColumnId, merged into the
 * existing map.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.LookupFieldsValue

class LookupReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * Takes one value or a list of them, stored by eavColumnId.
     */
    @Reduce("RECEIVED_LOOKUP_FIELDS_VALUE")
    fun receivedLookupFieldsValue(state: AppState, payload: Any): AppState {
        // Elements of another type inside a collection are skipped. Any other kind of payload
        // leaves the state as it was.
        val values = when (payload) {
            is LookupFieldsValue -> listOf(payload)
            is Collection<*> -> payload.filterIsInstance<LookupFieldsValue>()
            else -> return state
        }
        return state.copy(lookupFieldsValue = state.lookupFieldsValue.toMutableMap().apply {
            // When a list holds two values for one column, the later one wins.
            values.forEach { put(it.eavColumnId, it) }
        })
    }
}
