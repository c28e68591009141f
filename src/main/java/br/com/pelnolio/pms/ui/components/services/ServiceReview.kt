/*
 * Displays a read-only review of a Service: the general area shows a ServiceHeaderReview for the
 * service, and the bottom area adds a divider and a package banner only when the service's package
 * exists in state. It also watches the application state, re-rendering when the reviewed
 * flexible's entry changes and repopulating the flexible from the new state through Populator.
 */
package br.com.pelnolio.pms.ui.components.services

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import br.com.pelnolio.pms.ui.components.PackageBanner
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Service
import com.pelnolio.pms.sync.models.ServicePackage
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class ServiceReview(context: Context) : BaseDetailsReview(context) {
    override fun isReview() = true

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        // Anything other than a Service renders no general content.
        val service = flexible as? Service ?: return

        DSL.orientation(LinearLayout.VERTICAL)

        DSL.v(ServiceHeaderReview::class.java) {
            Anvil.currentView<ServiceHeaderReview>().service(service)
        }
    }

    /**
     * Besides the base checks, a change to this flexible's own entry in state also counts as a
     * change.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState) ||
                newState.getFlexible(flexible) != oldState.getFlexible(flexible)
    }

    override fun onChanged(state: AppState) {
        val flexible = this.flexible ?: return

        // Replaces the held flexible with a copy populated from the new state.
        this.flexible(Populator.populate(state, flexible))
    }

    override fun renderBottomContent(flexible: FlexibleEditable) {
        // Assumes the flexible is a Service; when no matching package is in state, neither the
        // divider nor the banner is drawn.
        val sp = getPackage(flexible as Service) ?: return

        DSL.imageView {
            BaseDSL.size(ViewGroup.LayoutParams.MATCH_PARENT, context.dp(R.dimen.margin_one))

            DSL.backgroundResource(R.drawable.performance_divider)
        }

        DSL.v(PackageBanner::class.java) {
            Anvil.currentView<PackageBanner>().servicePackage(sp)
        }
    }

    private fun getPackage(service: Service): ServicePackage? {
        val state = DpmsApplication.redukt.state
        // The lookup uses servicePackageId, which may be null, against the global state's package
        // map.
        return state.servicePackages[service.servicePackageId]
    }

}

/**
 * Declares a ServiceReview view in the Anvil DSL, wrapping the configuration block with
 * highOrderLinearComponent.
 */
inline fun serviceReview(noinline func: ServiceReview.() -> Unit) {
    DSL.v(ServiceReview::class.java, highOrderLinearComponent(func))
}
