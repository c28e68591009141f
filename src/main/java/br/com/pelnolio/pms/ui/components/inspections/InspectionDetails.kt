/*
 * Once inspect is called, view builds the action bar, the status line, the review and the decision
 * buttons from that inspection. Changes to its store entry repopulate it through InspectPopulator
 * and re-render. The activity is held weakly and is used only while it is still alive.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.populator.InspectPopulator
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.activities.inspections.InspectionEditOption
import br.com.pelnolio.pms.ui.activities.inspections.InspectionsBacklogActivity
import br.com.pelnolio.pms.ui.components.ActionButtonComponent
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.anvil.ReactiveLinearComponent
import br.com.pelnolio.pms.ui.extensions.i18n
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * An inspection's screen: the bar with edit, its status, the review of its fields and, while it
 * is neither approved nor rejected, the approve and reject buttons.
 */
class InspectionDetails(context: Context) : ReactiveLinearComponent(context) {

    // Weak, so this view does not keep the activity alive.
    private var activity: WeakReference<StateActivity>? = null
    private var inspect: Inspect? = null

    override fun view() {
        // Before inspect is called, the view draws nothing.
        val inspect = inspect ?: return
        val state = DpmsApplication.redukt.state
        // Computed once per render; it drives both the bar menu and the two buttons.
        val pending = inspect.isPending(state)
        orientation(LinearLayout.VERTICAL)

        v(DetailActionBar::class.java) {
            val bar = Anvil.currentView<DetailActionBar>()
            bar.title(context.getString(R.string.inspection))
            // Wraps the same activity in a new weak reference; if it has already been collected,
            // the bar gets a reference to null.
            activity?.let { bar.activity(WeakReference(it.get())) }
            bar.flexible(inspect)
            bar.listActivityClass(InspectionsBacklogActivity::class.java)
            bar.menuVisibility(pending)
            // Edit runs only while the activity still exists.
            bar.edit { activity?.get()?.let { InspectionEditOption(it, inspect).invoke() } }
        }

        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))
            // With no status, or a status without an i18n id, the text is empty.
            text(inspect.getStatus(state)?.i18nId?.let { context.i18n(it) } ?: "")
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_blue))
        }

        v(InspectionReview::class.java) {
            val review = Anvil.currentView<InspectionReview>()
            // Zero height with weight 1 lets the review fill the space between the status and the
            // buttons, which keeps the buttons at the bottom.
            size(MATCH_PARENT, 0)
            (review.layoutParams as LinearLayout.LayoutParams).weight = 1F
            review.flexible(inspect)
            activity?.get()?.let { review.activity(it) }
            // The review is re-rendered here because its flexible was just set.
            review.renderIfChanged()
        }

        // Approve is the plain button and reject the negative-coloured one; both are hidden once
        // the inspection is not pending.
        reviewButton(R.string.approve, false, pending) { ActionCreator.instance.approveInspect(inspect) }
        reviewButton(R.string.reject, true, pending) { ActionCreator.instance.rejectInspect(inspect) }
    }

    private fun reviewButton(label: Int, negative: Boolean, visible: Boolean, onClick: () -> Unit) {
        v(ActionButtonComponent::class.java) {
            val button = Anvil.currentView<ActionButtonComponent>()
            // Applies to the button view itself, so a hidden button takes no space.
            visibility(visible)
            button.label(context.getString(label))
            button.negativeColor(negative)
            button.onButtonClick(onClick)
        }
    }

    // Only this inspection's entry is compared; before inspect is set, both lookups use a null
    // key.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.inspects[inspect?.id] != oldState.inspects[inspect?.id]

    override fun onChanged(state: AppState) {
        // If the inspection leaves the store, the last one stays on screen.
        val current = state.inspects[inspect?.id] ?: return
        inspect(InspectPopulator.populate(state, current))
        renderIfChanged()
    }

    fun activity(activity: StateActivity) {
        this.activity = WeakReference(activity)
    }

    fun inspect(inspect: Inspect) {
        this.inspect = change(this.inspect, inspect)
    }
}
