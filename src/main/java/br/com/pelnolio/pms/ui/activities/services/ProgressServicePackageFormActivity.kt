/*
 * Shows a form for a progress service that is edited by package. On start it reads the discipline
 * id from the launching intent and asks for that discipline's contract service columns. It then
 * renders a ProgressServiceForm in package mode over the current flexible item. Saving looks up
 * the chosen service package in state and dispatches creation of the services that package builds.
 * The completion screen opens only when the package was created locally.
 */
package br.com.pelnolio.pms.ui.activities.services

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.FetchContractColumnsPayload
import br.com.pelnolio.pms.ui.activities.CreateCompleteActivity
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.planning_performance.ProgressServiceForm
import com.pelnolio.pms.sync.models.ProgressService
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

class ProgressServicePackageFormActivity : FormActivity<ProgressService>() {

    private var disciplineId: Int = 0

    override fun initialState() {
        super.initialState()
        // Missing extras or a missing key both give 0, and that value is then used for the column
        // fetch.
        disciplineId = intent.extras?.getInt("disciplineId", 0) ?: 0
        ActionCreator.getInstance().fetchContractServicesColumns(FetchContractColumnsPayload(disciplineId, true))
    }

    override fun lazyContent() {
        // Nothing is rendered until a flexible item is available.
        val flexible = flexibleEditable ?: return

        linearLayout {
            orientation(LinearLayout.VERTICAL)
            v(ProgressServiceForm::class.java) {
                val form = Anvil.currentView<ProgressServiceForm>()
                focusableInTouchMode(true)
                form.flexible(flexible)
                // Editability is worked out again from the current state on every render.
                form.editable(flexible.canEdit(state))
                form.byPackage(true)
                form.activity(this@ProgressServicePackageFormActivity)
            }
        }
    }

    override fun confirmSave() {
        val flexible = flexibleEditable ?: return
        // If no package is selected, or the selected id is not in state, saving does nothing.
        val servicePackage = state.servicePackages[flexible.servicePackageId] ?: return

        ActionCreator.getInstance().create(servicePackage.buildServices(state, flexible))

        // Packages that already existed get their services created, but the completion screen is
        // not shown.
        if (servicePackage.isLocalCreated)
            CreateCompleteActivity.open(this)
    }

    override fun requiredFields(): MutableList<String> {
        val fields = arrayListOf<String>()

        flexibleEditable?.let {
            // The package field is required only for a locally created item that has no package
            // yet, so existing items never block on it.
            if (it.servicePackageId == null && it.isLocalCreated)
                fields += getString(R.string.service_package)
        }

        return fields
    }

    override fun getFormName(): String = getString(R.string.service_package)

    override fun getFlexibleName(): String = "progress_services"

    companion object {
        /**
         * The Int? disciplineId is put under the same key that initialState reads back with a
         * default of 0.
         */
        fun open(context: Context, serviceId: Int, disciplineId: Int? = 0, wasJustCreated: Boolean) {
            val intent = Intent(context, ProgressServicePackageFormActivity::class.java)
            intent.putExtra("id", serviceId)
            intent.putExtra("disciplineId", disciplineId)
            intent.putExtra("new", wasJustCreated)
            context.startActivity(intent)
        }
    }
}
