/*
 * Renders a multi-step form for a Service: the first step shows a general-info section holding a
 * contract-service field and a service-package field, and the last step shows a review. The
 * byPackage flag decides which of the two fields can be edited and whether the service field
 * appears. Both fields can be edited only for services created locally. Each field receives the
 * service, plus the activity whenever the held activity reference still resolves.
 */
package br.com.pelnolio.pms.ui.components.services

import android.content.Context
import android.view.ViewGroup
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.CascadePackageField
import br.com.pelnolio.pms.ui.components.CascadeServiceField
import br.com.pelnolio.pms.ui.components.FormComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.components.views.sections.SectionComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Service
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

@Suppress("PropertyName")
open class ServiceForm(context: Context) : FormComponent<Service>(context) {
    var isEditable = true
    /**
     * Selects package mode; it is read on every render of the two cascade fields.
     */
    private var byPackage = false
    override var flexibleName: String? = context.getString(R.string.service)

    fun editable(isEditable: Boolean) {
        this.isEditable = isEditable
    }

    fun byPackage(byPackage: Boolean) {
        this.byPackage = change(this.byPackage, byPackage)
    }

    /**
     * Returns before rendering anything when the activity reference is gone, since the review
     * needs it.
     */
    override fun renderReview(flexible: Service) {
        val activity = activity?.get() ?: return

        DSL.v(ServiceReview::class.java) {
            val review = Anvil.currentView<ServiceReview>()
            // Visible only on the last step, so the review and the general step never show
            // together.
            BaseDSL.visibility(lastStep())
            review.title(review.getString(R.string.review_approval))
            review.flexible(flexible)
            review.activity(activity)
            review.renderIfChanged()
            review.view()
        }
    }

    override fun renderGeneralStep(flexible: Service) {
        DSL.v(SectionComponent::class.java) {
            val sec = Anvil.currentView<SectionComponent>()
            sec.title(sec.getString(R.string.general_info))
            sec.visible(firstStep())
            sec.body {
                renderCascadeServiceField(flexible)
                renderCascadePackageField(flexible)
            }
            sec.renderIfChanged()
        }
    }

    fun renderCascadeServiceField(service: Service) {
        DSL.v(CascadeServiceField::class.java) {
            val field = Anvil.currentView<CascadeServiceField>()
            BaseDSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            BaseDSL.margin(field.context.dp(R.dimen.margin_default), 0)
            // In package mode the service field is neither editable nor visible; outside it,
            // editing also requires a locally created service.
            field.editable(!byPackage && service.isLocalCreated)
            BaseDSL.visibility(!byPackage && firstStep())
            field.service(service)
            activity?.get()?.let { activity ->
                field.activity(activity)
            }
        }
    }

    fun renderCascadePackageField(service: Service) {
        DSL.v(CascadePackageField::class.java) {
            val field = Anvil.currentView<CascadePackageField>()
            BaseDSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            BaseDSL.margin(field.context.dp(R.dimen.margin_default), 0)
            field.editable(byPackage && service.isLocalCreated)
            // Shown on the first step in package mode, or outside it when the service already
            // points at a package, so an existing package stays visible but read-only.
            BaseDSL.visibility(firstStep() && (byPackage || service.servicePackageId != null))
            field.service(service)
            activity?.get()?.let { activity ->
                field.activity(activity)
            }
        }
    }

}

/**
 * Declares a ServiceForm view in the Anvil DSL, wrapping the configuration block with
 * highOrderComponent.
 */
inline fun estimateServiceForm(noinline func: ServiceForm.() -> Unit) {
    DSL.v(ServiceForm::class.java, highOrderComponent(func))
}
