/*
 * Stores metadata text on one column of the state's eavColumns map, keyed by column id.
 */
package br.com.pelnolio.pms.reducers

import br.com.pelnolio.pms.models.payloads.EavColumnMetadataPayload
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState

class EavColumnReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * Dynamic drops keep their options in the column metadata. An unknown column changes nothing.
     */
    @Reduce("UPDATE_EAV_COLUMN_METADATA")
    fun updateMetadata(state: AppState, payload: EavColumnMetadataPayload): AppState {
        // The stored column is copied rather than the payload's, so only metadata changes and
        // every other field stays as the state holds it.
        val column = state.eavColumns[payload.eavColumn.id] ?: return state
        return state.copy(eavColumns = state.eavColumns.toMutableMap().apply {
            put(column.id, column.copy(metadata = payload.content))
        })
    }
}
