/*
 * A one-step wizard that sets the contract service of a service. When its steps are built it calls
 * fetchFilteredContractServices for the discipline of the service's item; the options are then the
 * store's contract services of that discipline, narrowed by the typed search text. A pick stores
 * the option and enables the next step, and save sends an update of a copy of the service carrying
 * the chosen contract service id before running the base save. service(...) must be called before
 * the step counts as loaded.
 */
package br.com.pelnolio.pms.ui.components.services

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.extensions.Selector
import br.com.pelnolio.pms.models.payloads.FetchFilteredContractsPayload
import br.com.pelnolio.pms.ui.components.base.BaseStep
import br.com.pelnolio.pms.ui.components.base.Step
import br.com.pelnolio.pms.ui.components.base.StepType
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ContractService
import com.pelnolio.pms.sync.models.Service

/**
 * Picks the contract service of a service among those of its item's discipline; the search text
 * narrows the list. Saving writes the choice into the service.
 */
class CascadeServiceStep(context: Context) : BaseStep(context) {

    protected override var fetchLoading: Boolean = false
    private var service: Service? = null
    private var selected: ContractService? = null
    private var query = ""

    /**
     * Read from the store's current state on each access, so contract services that reach the
     * store after the fetch appear on the next render. Matching ignores case, so "pump" matches
     * "Pump Repair", and an empty query keeps every service of the discipline.
     */
    val contractServicesFiltered: List<ContractService>
        get() {
            val state = DpmsApplication.redukt.state
            val disciplineId = disciplineId(state)
            return state.contractServices.values
                    .filter { it.disciplineId == disciplineId && it.toString().contains(query, true) }
                    .sortedBy { it.toString() }
        }

    init {
        onTypeSearchField {
            query = it
            render()
        }
    }

    /**
     * Null when no service is set; the list getter then keeps only contract services whose
     * disciplineId is also null.
     */
    private fun disciplineId(state: AppState): Int? = service?.let { it.getItem(state).getDisciplineId(state) }

    override fun isMinDataLoaded(): Boolean = service != null

    override fun buildSteps(state: AppState) {
        // The fetch is requested only when a discipline is known, and it is requested again on
        // every call to buildSteps.
        disciplineId(state)?.let { ActionCreator.instance.fetchFilteredContractServices(FetchFilteredContractsPayload(it)) }
        steps = Selector()
        steps?.add(Step(getString(R.string.contract_service), type = StepType.SELECT_ITEM))
    }

    override fun buildBody(current: Step) {
        poll<ContractService> {
            CascadeServiceOptionsAction(this, current, this@CascadeServiceStep).invoke()
            onSelect { _, option ->
                selected = option
                // The next step is only enabled after an option has been picked.
                allowNextStep()
            }
        }
    }

    override fun save() {
        // Local copies let the null checks smart-cast the mutable fields.
        val service = service
        val selected = selected
        // Without both a service and a picked contract service nothing is written, but the base
        // save still runs.
        if (service != null && selected != null) {
            ActionCreator.instance.update(service.serviceCopy(contractServiceId = selected.id))
        }
        super.save()
    }

    fun service(service: Service) {
        this.service = change(this.service, service)
    }
}
