/*
 * Polls the global state and shows as options the list of strings stored in the state buffer at a
 * given position. hasChanged compares only that buffer entry between states, and onChanged then
 * rebuilds the options from it. position() sets the index, builds the options from the current
 * state and renders.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import com.pelnolio.pms.sync.models.AppState

class CascadeColumn(context: Context) : PollComponent<String>(context) {
    private var position: Int? = null

    override fun hasChanged(newState: AppState, oldState: AppState) =
            newState.buffer[position] != oldState.buffer[position]


    public override fun onChanged(state: AppState) {
        // Until position() has been called, state changes are ignored.
        position ?: return

        buildOptions(state)
    }

    /**
     * If the buffer entry is not a List, the existing options are left as they are.
     */
    private fun buildOptions(state: AppState) {
        (state.buffer[position] as? List<String>)?.let { columnRows ->
            options(columnRows)
        }
    }

    fun position(position: Int) {
        // Setting the same position again does nothing, which avoids a redundant rebuild and
        // render.
        if (this.position != position) {
            this.position = position
            buildOptions(DpmsApplication.redukt.state)
            render()
        }
    }

    override fun optionTitle(option: String) = option
}
