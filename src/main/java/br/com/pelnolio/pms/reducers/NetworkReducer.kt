/*
 * Tracks whether a network is available: NETWORK_ON and NETWORK_OFF set the flag outright, while
 * NETWORK_CHECKED sets it to the Boolean carried as payload.
 */
package br.com.pelnolio.pms.reducers

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState

class NetworkReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("NETWORK_ON")
    fun networkOn(state: AppState, payload: Any?): AppState = state.copy(hasNetwork = true)

    @Reduce("NETWORK_OFF")
    fun networkOff(state: AppState, payload: Any?): AppState = state.copy(hasNetwork = false)

    @Reduce("NETWORK_CHECKED")
    fun networkChecked(state: AppState, payload: Boolean): AppState = state.copy(hasNetwork = payload)
}
