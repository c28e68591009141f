/*
 * Provides a form that creates estimate services from a service package within one discipline.
 * initialState reads the discipline from the intent and requests the contract service columns for
 * it. The ServiceForm is always editable and in package mode. On save, the chosen package builds a
 * create payload from the current state and the edited service, and a completion screen follows
 * for locally created packages.
 */
package br.com.pelnolio.pms.ui.activities.services

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.FetchContractColumnsPayload
import br.com.pelnolio.pms.ui.activities.CreateCompleteActivity
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.services.ServiceForm
import com.pelnolio.pms.sync.models.EstimateService
import trikita.anvil.Anvil
import trikita.anvil.DSL

class EstimateServicePackageFormActivity : FormActivity<EstimateService>() {

    companion object {
        /**
         * A null disciplineId is stored as an empty value and reads back as 0 in initialState.
         */
        fun open(context: Context, serviceId: Int, disciplineId: Int? = 0, isNewData: Boolean) {
            val intent = Intent(context, EstimateServicePackageFormActivity::class.java)
            intent.putExtra("id", serviceId)
            intent.putExtra("disciplineId", disciplineId)
            intent.putExtra("new", isNewData)
            context.startActivity(intent)
        }
    }

    override fun getFormName(): String = getString(R.string.service_package)
    override fun getFlexibleName(): String = "estimate_services"
    private var disciplineId: Int = 0

    override fun initialState() {
        // The base setup runs first; the discipline is then read and the column fetch is
        // dispatched once per call.
        super.initialState()
        val extras = intent.extras
        disciplineId = extras?.getInt("disciplineId", 0) ?: 0

        val payload = FetchContractColumnsPayload(
                disciplineId = disciplineId,
                isEstimateService = true
        )
        ActionCreator.instance.fetchContractServicesColumns(payload)
    }

    override fun lazyContent() {
        val service = flexibleEditable ?: return
        DSL.v(ServiceForm::class.java, Anvil.Renderable {
            val form: ServiceForm = Anvil.currentView()
            DSL.focusableInTouchMode(true)
            form.flexible(service)
            // Unlike the single service form, this form is always editable and works by package.
            form.editable(true)
            form.byPackage(true)
            form.activity(this@EstimateServicePackageFormActivity)
        })
    }

    /**
     * Saving stops silently if either the edited service or its package cannot be found in the
     * state.
     */
    override fun confirmSave() {
        val service = flexibleEditable ?: return
        val servicePackage = state.servicePackages.get(service.servicePackageId) ?: return
        val createPayload = servicePackage.buildServices(state, service)
        ActionCreator.instance.create(createPayload)

        if (servicePackage.isLocalCreated) {
            // The completion screen opens only for packages created locally.
            CreateCompleteActivity.open(this)
        }
    }

    override fun requiredFields(): MutableList<String> {
        // Example: a locally created service with no package gets the service package label as a
        // required field, while a service from the server with no package gets none.
        val required = arrayListOf<String>()

        val editable = flexibleEditable
        if (editable != null) {
            val packageId = editable.servicePackageId

            if (packageId == null && editable.isLocalCreated) {
                required.add(getString(R.string.service_package))
            }
        }

        return required
    }

}
