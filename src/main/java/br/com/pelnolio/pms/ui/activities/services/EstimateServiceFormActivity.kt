/*
 * Provides the edit form for an estimate service, a FormActivity that shows a ServiceForm for the
 * loaded service. open passes the service id and a new-record flag as extras. Editing is allowed
 * only when the service is writable, and a contract service must be chosen before the form counts
 * as complete.
 */
package br.com.pelnolio.pms.ui.activities.services

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.services.ServiceForm
import com.pelnolio.pms.sync.models.EstimateService
import trikita.anvil.Anvil
import trikita.anvil.DSL

class EstimateServiceFormActivity : FormActivity<EstimateService>() {

    companion object {
        fun open(context: Context, serviceId: Int, isNewData: Boolean) {
            val intent = Intent(context, EstimateServiceFormActivity::class.java)
            intent.putExtra("id", serviceId)
            intent.putExtra("new", isNewData)
            context.startActivity(intent)
        }
    }

    override fun getFormName(): String = getString(R.string.service)
    override fun getFlexibleName(): String = "estimate_services"

    override fun lazyContent() {
        // Nothing is rendered until the base class has loaded the editable service.
        val service = flexibleEditable ?: return
        DSL.v(ServiceForm::class.java, Anvil.Renderable {
            val form: ServiceForm = Anvil.currentView()
            DSL.focusableInTouchMode(true)
            form.flexible(service)
            form.editable(service.isWritable)
            form.activity(this@EstimateServiceFormActivity)
        })
    }

    override fun requiredFields(): MutableList<String> {
        // Example: contractServiceId 12 gives an empty list, while null or 0 gives a list holding
        // the contract service label, as does a missing editable service.
        val required = arrayListOf<String>()

        val editable = flexibleEditable
        val contractId = editable?.contractServiceId

        if (contractId != null && contractId != 0) {
            return required
        }

        required.add(getString(R.string.contract_service))
        return required
    }

}
