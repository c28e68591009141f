/*
 * Builds a Redukt store over an AppState, registers the app's reducers by name, and offers
 * dispatch, which returns the state left after each action. Tests make one store per case and
 * chain dispatches, reading either the returned state or the state property. The default state has
 * stateStarted set to true, and every test here that passes its own AppState sets it too.
 */
package br.com.pelnolio.pms.reducers

import br.com.pelnolio.pms.reducers.sync.AuthenticationReducer
import br.com.pelnolio.pms.reducers.sync.CacheReducer
import br.com.pelnolio.pms.reducers.sync.ContractServiceReducer
import br.com.pelnolio.pms.reducers.sync.DatasheetReducer
import br.com.pelnolio.pms.reducers.sync.FetchReducer
import br.com.pelnolio.pms.reducers.sync.FlexibleReducer
import br.com.pelnolio.pms.reducers.sync.InspectReducer
import br.com.pelnolio.pms.reducers.sync.LookupReducer
import br.com.pelnolio.pms.reducers.sync.PackageDropFormulaReducer
import br.com.pelnolio.pms.reducers.sync.PictureReducer
import br.com.pelnolio.pms.reducers.sync.PictureReducerDep
import br.com.pelnolio.pms.reducers.sync.ProgressHistoryReducer
import br.com.pelnolio.pms.reducers.sync.ProgressReducer
import br.com.pelnolio.pms.reducers.sync.ProgressServiceHistoryReducer
import br.com.pelnolio.pms.reducers.sync.ProgressServiceReducer
import br.com.pelnolio.pms.reducers.sync.RequestReducer
import br.com.pelnolio.pms.reducers.sync.ScopeReducer
import br.com.pelnolio.pms.reducers.sync.SubprojectReducer
import br.com.pelnolio.pms.reducers.sync.SyncReducer
import br.com.pelnolio.pms.reducers.sync.SyncStatusReducer
import com.github.raulccabreu.redukt.Redukt
import com.github.raulccabreu.redukt.actions.Action
import com.pelnolio.pms.sync.models.AppState

/**
 * A store with the reducers under the same keys and in the same order as
 * DpmsApplication.addReducers (private there), without middlewares. Dispatches run synchronously.
 */
class ReducerStore(state: AppState = AppState(stateStarted = true)) {
    /**
     * The registration order below follows the app's own list, so pictureReducerDep still comes
     * before pictureReducer and the other neighbours keep their places.
     */
    val redukt = Redukt(state, false).apply {
        reducers["appStateReducer"] = AppStateReducer()
        reducers["syncReducer"] = SyncReducer()
        reducers["errorReducer"] = NotificationReducer()
        reducers["authenticationReducer"] = AuthenticationReducer()
        reducers["networkReducer"] = NetworkReducer()
        reducers["locationReducer"] = LocationReducer()
        reducers["searchReducer"] = SearchReducer()
        reducers["subprojectReducer"] = SubprojectReducer()
        reducers["cacheReducer"] = CacheReducer()
        reducers["lookupReducer"] = LookupReducer()
        reducers["scopeReducer"] = ScopeReducer()
        reducers["inspectReducer"] = InspectReducer()
        reducers["progressReducer"] = ProgressReducer()
        reducers["progressHistoryReducer"] = ProgressHistoryReducer()
        reducers["progressServiceReducer"] = ProgressServiceReducer()
        reducers["progressServiceHistoryReducer"] = ProgressServiceHistoryReducer()
        reducers["datasheetReducer"] = DatasheetReducer()
        reducers["requestReducer"] = RequestReducer()
        reducers["pictureReducerDep"] = PictureReducerDep()
        reducers["pictureReducer"] = PictureReducer()
        reducers["scheduleFilterReducer"] = ScheduleFilterReducer()
        reducers["syncStatusReducer"] = SyncStatusReducer()
        reducers["packageDropFormulaReducer"] = PackageDropFormulaReducer()
        reducers["flexibleReducer"] = FlexibleReducer()
        reducers["bufferReducer"] = BufferReducer()
        reducers["fetchReducer"] = FetchReducer()
        reducers["contractServiceReducer"] = ContractServiceReducer()
        reducers["stateScreenReducer"] = StateScreenReducer()
        reducers["eavColumnReducer"] = EavColumnReducer()
    }

    /**
     * The getter reads through to redukt on every access, so it always shows the state after the
     * latest dispatch.
     */
    val state: AppState
        get() = redukt.state

    /**
     * payload defaults to null for actions that carry none, such as CLEAR_SEARCH, SIGN_OUT or
     * REQUEST_LOGIN. Returning redukt.state straight after dispatch relies on the dispatch having
     * finished, as the class comment states.
     */
    fun dispatch(name: String, payload: Any? = null): AppState {
        redukt.dispatch(Action(name, payload), false)
        return redukt.state
    }
}
