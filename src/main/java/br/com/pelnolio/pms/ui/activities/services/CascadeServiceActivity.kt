/*
 * Hosts one step of a service form on its own screen. The service is found again in the store from
 * its flexible name and id. The "package" flag picks the package step or the contract service
 * step. Either step gets the service, then a shared helper sizes it, titles it, links it to this
 * activity and renders it. If the service cannot be found, the screen finishes at once.
 */
package br.com.pelnolio.pms.ui.activities.services

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.base.BaseStep
import br.com.pelnolio.pms.ui.components.services.CascadePackageStep
import br.com.pelnolio.pms.ui.components.services.CascadeServiceStep
import com.pelnolio.pms.sync.models.Service
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL

/**
 * Hosts the contract service picker of a service form, or its package picker.
 */
class CascadeServiceActivity : StateActivity() {

    companion object {
        /**
         * The flexible name picks which store map to search, and the id picks the entry within it;
         * initialState needs both.
         */
        fun open(context: Context, service: Service, byPackage: Boolean) {
            val intent = Intent(context, CascadeServiceActivity::class.java)
            intent.putExtra("id", service.id)
            intent.putExtra("flexible_name", service.flexibleName())
            intent.putExtra("package", byPackage)
            context.startActivity(intent)
        }
    }

    private var service: Service? = null

    override fun initialState() {
        // A missing name becomes "", and a missing id becomes 0; the lookup then looks for those
        // keys.
        service = state.getMap(intent.getStringExtra("flexible_name") ?: "")?.get(intent.getIntExtra("id", 0)) as Service?
        if (service == null) finish()
    }

    override fun content() {
        val service = service ?: return

        // An absent "package" extra means false, so the contract service step is shown.
        if (intent.getBooleanExtra("package", false)) {
            DSL.v(CascadePackageStep::class.java) {
                with(Anvil.currentView<CascadePackageStep>()) {
                    service(service)
                    step(this, R.string.service_package)
                }
            }
        } else {
            DSL.v(CascadeServiceStep::class.java) {
                with(Anvil.currentView<CascadeServiceStep>()) {
                    service(service)
                    step(this, R.string.contract_service)
                }
            }
        }
    }

    /**
     * Called inside the step's DSL.v block, so size() applies to the step view itself. render()
     * comes last, after the title and activity are set.
     */
    private fun step(step: BaseStep, title: Int) {
        size(MATCH, MATCH)
        step.topBarTitle(getString(title))
        step.activity(this)
        step.render()
    }
}
