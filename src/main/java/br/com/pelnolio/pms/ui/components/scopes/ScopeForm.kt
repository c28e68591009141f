/*
 * Renders a two-step editing form for a Scope with the Anvil view DSL. The first step shows a
 * general-info section that holds one required field for picking the request. The field's title is
 * looked up in the global store state on each render. Tapping the field opens
 * ScopeRequestFilterActivity, but only while the held activity reference is still alive. The last
 * step shows a review component fed with the same scope and activity, and scopeForm mounts the
 * whole form inside another Anvil tree.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import android.view.View

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.requests.ScopeRequestFilterActivity
import br.com.pelnolio.pms.ui.components.FlexibleFilterField
import br.com.pelnolio.pms.ui.components.FormComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.components.views.sections.SectionComponent
import br.com.pelnolio.pms.ui.extensions.getString

import com.pelnolio.pms.sync.models.Scope

import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.MATCH_PARENT
import trikita.anvil.BaseDSL.WRAP_CONTENT
import trikita.anvil.BaseDSL.init
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.v

class ScopeForm(context: Context): FormComponent<Scope>(context) {

    /**
     * Resolved from a string resource once, when the form is constructed.
     */
    override var flexibleName: String? = context.getString(R.string.scoping)

    /** Indicates if the first step should be allowed. */
    override val firstStepAllowed: Boolean = true

    /**
     * Renders the fields to be filled in the first step
     * @param flexible Changed item
     */
    override fun renderGeneralStep(flexible: Scope) {
        // The section is built on every render and only hidden through visible(firstStep()), so
        // the view stays in the tree between steps.
        v(SectionComponent::class.java) {
            val component = currentView<View>() as SectionComponent
            component.title(component.getString(R.string.general_info))
            component.visible(firstStep())
            component.body {
                renderRequestFilterField(flexible)
            }
            component.renderIfChanged()
        }
    }

    fun renderRequestFilterField(flexible: Scope) {
        // The request is looked up by id in the current store state; when no request matches, the
        // field's content falls back to an empty string.
        val request = DpmsApplication.redukt.state.requests[flexible.requestId]
        v(FlexibleFilterField::class.java) {
            val field = currentView<View>() as FlexibleFilterField
            size(MATCH_PARENT, WRAP_CONTENT)
            visibility(firstStep())
            field.required(true)
            // Only scopes created locally can have their request changed; for other scopes the
            // field is read-only.
            field.editable(flexible.isLocalCreated)
            field.fieldTitle(field.getString(R.string.dpmsid))
            field.hintText(field.getString(R.string.choose_dpms_id))
            field.contentText(request?.title ?: "")
            field.onClickField {
                // The activity is held by a reference that may be cleared; if it is gone, the click
                // does nothing.
                val activity = activity?.get() ?: return@onClickField
                field.context.run {
                    ScopeRequestFilterActivity.open(this, activity, flexible)
                }
            }
        }
    }

    /**
     * Renders the review section of the item
     * @param flexible Changed item
     */
    override fun renderReview(flexible: Scope) {
        // If the activity reference has been cleared, nothing is rendered for the review step.
        val activity = activity?.get() ?: return
        v(ScopeReviewComponent::class.java) {
            val component = currentView<View>() as ScopeReviewComponent
            visibility(lastStep())
            component.title(component.getString(R.string.review_approval))
            // Anvil runs init only when the view is first created, so the scope is handed to the
            // review component once and is not reset on later renders.
            init { component.flexible(flexible) }
            component.activity(activity)
            component.view()
        }
    }
}

/**
 * The func block is applied to the mounted ScopeForm through highOrderComponent.
 */
fun scopeForm(func: ScopeForm.() -> Unit) {
    v(ScopeForm::class.java, highOrderComponent(func))
}
