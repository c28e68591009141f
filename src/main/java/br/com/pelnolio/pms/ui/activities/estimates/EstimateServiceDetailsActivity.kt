/*
 * Shows the detail screen for one estimate service. buildActionBar sets up a DetailActionBar with
 * a title, the list and form activity classes, and an edit handler, while content renders
 * EstimateServiceDetails through EstimateServiceDetailsRenderable. Both return early and draw
 * nothing while flexibleEditable is null. The companion open starts the screen with the record id
 * under the "id" extra.
 */
package br.com.pelnolio.pms.ui.activities.estimates

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.DetailsActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopeItemActivity
import br.com.pelnolio.pms.ui.activities.services.EstimateServiceFormActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.estimates.EstimateServiceDetails
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.RequestStatus
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL

class EstimateServiceDetailsActivity : DetailsActivity<EstimateService>() {

    override fun buildActionBar() {
        val estimateService = flexibleEditable ?: return
        // The owning request is found in state by the request id the service resolves from state,
        // and may be null.
        val request = state.requests[estimateService.getRequestId(state)]
        DSL.v(DetailActionBar::class.java) {
            val bar = Anvil.currentView<DetailActionBar>()
            bar.title(getString(R.string.scope_service_details))
            bar.activity(WeakReference(this@EstimateServiceDetailsActivity))
            bar.flexible(estimateService)
            bar.listActivityClass(ScopeItemActivity::class.java)
            bar.formActivityClass(EstimateServiceFormActivity::class.java)
            // Menu visibility compares the request's status id with the id of the "in_scoping"
            // status looked up in the current state.
            bar.menuVisibility(request?.requestStatusId == RequestStatus.getStatus(state, "in_scoping")?.id)
            // Opens the form with isNew false, because this record already exists.
            bar.edit { id: Int -> EstimateServiceFormActivity.open(activity, id, false) }
        }
    }

    override fun getFlexibleName() = "estimate_services"

    override fun content() {
        val estimate = flexibleEditable ?: return
        DSL.v(EstimateServiceDetails::class.java, EstimateServiceDetailsRenderable(estimate, this))
    }

    companion object {

        fun open(context: Context, id: Int) {
            val intent = Intent(context, EstimateServiceDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

    }

}
