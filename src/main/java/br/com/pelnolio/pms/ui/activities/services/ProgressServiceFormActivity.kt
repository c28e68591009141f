/*
 * Provides the edit form for a progress service, a FormActivity that shows a ProgressServiceForm
 * for the loaded service. open passes the service id and a new-record flag as extras. Whether the
 * form may be edited is decided by the service against the current state, and a contract service
 * must be set before the form counts as complete.
 */
package br.com.pelnolio.pms.ui.activities.services

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.planning_performance.ProgressServiceForm
import com.pelnolio.pms.sync.models.ProgressService
import trikita.anvil.Anvil
import trikita.anvil.DSL

class ProgressServiceFormActivity : FormActivity<ProgressService>() {

    companion object {
        fun open(context: Context, serviceId: Int, isNewData: Boolean) {
            val intent = Intent(context, ProgressServiceFormActivity::class.java)
            intent.putExtra("id", serviceId)
            intent.putExtra("new", isNewData)
            context.startActivity(intent)
        }
    }

    override fun getFormName(): String = getString(R.string.service)
    override fun getFlexibleName(): String = "progress_services"

    override fun lazyContent() {
        // Nothing is rendered until the base class has loaded the editable service.
        val service = flexibleEditable ?: return
        DSL.v(ProgressServiceForm::class.java, Anvil.Renderable {
            val form: ProgressServiceForm = Anvil.currentView()
            DSL.focusableInTouchMode(true)
            form.flexible(service)
            // Editing is decided by the service itself from the current app state on each render.
            form.editable(service.canEdit(state))
            form.activity(this@ProgressServiceFormActivity)
        })
    }

    override fun requiredFields(): MutableList<String> {
        // Example: contractServiceId 7 yields no required fields, while null or 0 requires the
        // contract service field.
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
