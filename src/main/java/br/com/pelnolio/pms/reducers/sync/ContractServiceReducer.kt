/*
 * Empties the contract columns list and the filtered service packages map, both when asked to
 * directly and when a new column fetch starts.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState

/**
 * The columns and packages found arrive through RESPONSE_FETCH_CONTENT; a new fetch of columns
 * first drops those of the previous one.
 */
class ContractServiceReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * The payload is ignored; the fetch reuses the clear handler, so both paths reset the same two
     * fields.
     */
    @Reduce("FETCH_CONTRACT_COLUMNS")
    fun fetchContractColumns(state: AppState, payload: Any?): AppState = clearContractColumns(state, payload)

    @Reduce("CLEAR_CONTRACT_COLUMNS")
    fun clearContractColumns(state: AppState, payload: Any?): AppState =
        state.copy(contractServicesColumns = mutableListOf(), servicePackagesFiltered = mutableMapOf())
}
