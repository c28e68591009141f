package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.BufferPayload
import br.com.pelnolio.pms.models.payloads.FetchContractColumnValuesPayload
import br.com.pelnolio.pms.models.payloads.FetchContractColumnsPayload
import br.com.pelnolio.pms.models.payloads.FetchFilteredContractsPayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ContractService
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.storage.objectbox.FetchQueries
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox

/**
 * Reads contract services from the database for the service pickers; results reach the state
 * through responseFetchContent, and the values of one cascade step through the buffer.
 */
class ContractServicesDatabaseMiddleware : BaseAnnotatedMiddleware<AppState>() {

    @AfterAction(action = "FETCH_CONTRACT_SERVICES")
    fun fetchContractServices(state: AppState, action: Action<List<Int>>) {
        val ids = action.payload ?: return
        val found = ObjectBox.getByIds(ContractService::class.java, ids.map { it.toLong() })
        respond(action.name, mapOf("contract_services" to state.contractServices + found.associateBy { it.id }))
    }

    /**
     * The columns are those of the discipline's contract services, by description.
     */
    @AfterAction(action = "FETCH_CONTRACT_COLUMNS")
    fun fetchContractColumns(state: AppState, action: Action<FetchContractColumnsPayload>) {
        val payload = action.payload ?: return
        val descriptions = FetchQueries.fetchContractColumns(payload.disciplineId)
                .flatMap { JsonSerializer.toMap(it).keys }.toSet()
        respond(action.name, mapOf("contract_services_columns" to state.eavColumns.values.filter { it.description in descriptions }))
    }

    @AfterAction(action = "FETCH_CONTRACT_SERVICES_BY_COLUMNS")
    fun fetchFilteredContractServices(state: AppState, action: Action<FetchFilteredContractsPayload>) {
        val payload = action.payload ?: return
        val found = FetchQueries.getFilteredContractServices(payload.disciplineId, payload.columnsSelected)
        respond(action.name, mapOf("contract_services" to state.contractServices + found.associateBy { it.id }))
    }

    /**
     * The values of the next column among the services matching the columns chosen so far, in the
     * buffer of that step (the number of columns chosen).
     */
    @AfterActions(filter = ["FETCH_CONTRACT_SERVICE_COLUMN_VALUES", "FETCH_CONTRACT_SERVICE_NEXT_STEPS"])
    fun fetchColumnValues(state: AppState, action: Action<FetchContractColumnValuesPayload>) {
        val payload = action.payload ?: return
        val values = FetchQueries.getFilteredContractServices(payload.disciplineId, payload.columnsSelected, Long.MAX_VALUE)
                .mapNotNull { it.flexibleColumns[payload.columnDescription]?.toString() }.distinct().sorted()
        ActionCreator.instance.saveBuffer(BufferPayload(payload.columnsSelected.size, values))
    }

    @AfterAction(action = "FETCH_SERVICE_PACKAGES_BY_CONTRACT_SERVICES")
    fun fetchServicePackages(state: AppState, action: Action<FetchFilteredContractsPayload>) {
        val payload = action.payload ?: return
        val contractServiceIds = FetchQueries.getFilteredContractServices(payload.disciplineId, payload.columnsSelected, Long.MAX_VALUE)
                .map { it.id }.toSet()
        val packageIds = state.servicePackagesContractServices.values
                .filter { it.contractServiceId in contractServiceIds }.mapNotNull { it.servicePackageId }.toSet()
        respond(action.name, mapOf("service_packages_filtered" to state.servicePackages.filterKeys { it in packageIds }))
    }

    private fun respond(actionName: String, contents: Map<String, Any?>) {
        // The fetch is started under the name its response carries, as the datasheet fetches do.
        ActionCreator.instance.startFetch(actionName)
        ActionCreator.instance.responseFetchContent(ChangeStatePayload(contents, actionName = actionName))
    }
}
