/*
 * Provides a step-based form for a Progress on top of FormComponent. The general step shows a
 * section with a required request picker, visible only on the first step. The review step shows a
 * ProgressReviewComponent, visible only on the last step. The picker reads the linked request's
 * title from the application's global state when rendering. Tapping it opens
 * PerformanceRequestFilterActivity for this progress.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.requests.PerformanceRequestFilterActivity
import br.com.pelnolio.pms.ui.components.FlexibleFilterField
import br.com.pelnolio.pms.ui.components.FormComponent
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.components.views.sections.SectionComponent
import br.com.pelnolio.pms.ui.extensions.getString

import com.pelnolio.pms.sync.models.Progress

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class PerformanceForm(context: Context) : FormComponent<Progress>(context) {

    override val firstStepAllowed: Boolean = true

    override var flexibleName: String? = context.getString(R.string.performance)

    fun renderRequestFilterField(flexible: Progress) {
        // The request is looked up in the global store at render time. If requestId matches no
        // request, the field's content is left blank.
        val request = DpmsApplication.redukt.state.requests[flexible.requestId]
        DSL.v(FlexibleFilterField::class.java) {
            val field = Anvil.currentView<FlexibleFilterField>()
            BaseDSL.visibility(firstStep())
            field.required(true)
            // Only a Progress created locally lets the user change the linked request.
            field.editable(flexible.isLocalCreated)
            field.fieldTitle(field.getString(R.string.dpmsid))
            field.hintText(field.getString(R.string.choose_dpms_id))
            field.contentText(request?.title ?: "")

            field.onClickField {
                // If the form no longer holds its activity, the tap does nothing.
                val activity = this@PerformanceForm.activity?.get() ?: return@onClickField
                PerformanceRequestFilterActivity.open(field.context, activity, flexible)
            }
        }
    }

    override fun renderReview(flexible: Progress) {
        // Without an activity, nothing is rendered for the review step.
        val activity = this.activity?.get() ?: return
        DSL.v(ProgressReviewComponent::class.java) {
            val component = Anvil.currentView<LinearLayoutComponent>()
            // Cast to reach the review-specific setters; DSL.v above creates a
            // ProgressReviewComponent.
            val review = component as ProgressReviewComponent
            review.title(review.getString(R.string.review_approval))
            BaseDSL.visibility(lastStep())
            review.flexible(flexible)
            review.activity(activity)
            component.view()
        }
    }

    override fun renderGeneralStep(flexible: Progress) {
        DSL.v(SectionComponent::class.java) {
            val section = Anvil.currentView<SectionComponent>()
            section.title(section.getString(R.string.general_info))
            section.visible(firstStep())
            section.body {
                // The request picker is the only field inside the general section.
                renderRequestFilterField(flexible)
            }
            section.renderIfChanged()
        }
    }

}

/**
 * Anvil entry point that mounts the form and applies func through highOrderComponent.
 */
inline fun performanceForm(noinline func: PerformanceForm.() -> Unit) {
    DSL.v(PerformanceForm::class.java, highOrderComponent(func))
}
