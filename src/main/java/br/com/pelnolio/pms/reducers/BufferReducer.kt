/*
 * Keeps the state's buffer map, keyed by payload id, where SAVE_BUFFER writes or deletes one entry
 * and CLEAR_BUFFER empties it all at once.
 */
package br.com.pelnolio.pms.reducers

import br.com.pelnolio.pms.models.payloads.BufferPayload
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState

class BufferReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * The buffer content wins over the formula result; a payload with neither removes the entry.
     */
    @Reduce("SAVE_BUFFER")
    fun saveBuffer(state: AppState, payload: BufferPayload): AppState {
        // Works on a new map, so the previous state's buffer is left as it was.
        val buffer = state.buffer.toMutableMap()
        val content = payload.buffer ?: payload.formulaPayload
        // Example: id 7 with both buffer and formulaPayload null deletes key 7, and when key 7 is
        // absent nothing changes.
        if (content == null) buffer.remove(payload.id) else buffer[payload.id] = content
        return state.copy(buffer = buffer)
    }

    @Reduce("CLEAR_BUFFER")
    fun clearBuffer(state: AppState, payload: Any?): AppState = state.copy(buffer = mutableMapOf())
}
