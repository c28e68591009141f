/*
 * Drives a step screen through the steps selector. renderContent() builds the steps once the
 * minimum data is loaded, then draws the current step's body below the top bar. Back and
 * bottom-button clicks move the selector and re-render. Each move disables the bottom button until
 * the step calls allowNextStep().
 */
package br.com.pelnolio.pms.ui.components.base

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.extensions.Selector
import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.views.BaseScreenLayout
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * A screen of steps: the body of the current step, back to the previous step (or out of the
 * screen on the first), and next, enabled by allowNextStep, to the following step or save() on
 * the last.
 */
abstract class BaseStep(context: Context) : BaseScreenLayout(context) {

    protected open var fetchLoading: Boolean = true

    var steps: Selector<Step>? = null

    abstract fun isMinDataLoaded(): Boolean

    abstract fun buildSteps(state: com.pelnolio.pms.sync.models.AppState)

    abstract fun buildBody(current: Step)

    open fun save() {
        activity?.get()?.finish()
    }

    override fun renderContent() {
        // Retried on each render until it succeeds and skipped once steps exist, so the steps are
        // built only once.
        if (steps == null && isMinDataLoaded()) buildSteps(DpmsApplication.redukt.state)
        DSL.linearLayout {
            DSL.size(DSL.MATCH, DSL.MATCH)
            DSL.below(topActionBar)
            DSL.orientation(android.widget.LinearLayout.VERTICAL)
            // Bottom padding the height of the action bar keeps the body clear of the bottom
            // button.
            DSL.padding(0, 0, 0, context.resources.getDimensionPixelSize(br.com.pelnolio.pms.R.dimen.bottom_action_bar_height))
            steps?.current()?.let { buildBody(it) }
        }
    }

    override fun onClickBackButton() {
        clickableBottomButton(false)
        // If backward() returns false, or steps is still null, the screen closes.
        if (steps?.backward() != true) activity?.get()?.finish() else render()
    }

    override fun onClickBottomButton() {
        val steps = steps ?: return
        // On the last step, next saves instead of moving.
        if (steps.isLast()) save() else if (steps.forward()) {
            clickableBottomButton(false)
            render()
        }
    }

    fun allowNextStep() {
        clickableBottomButton(true)
    }

    fun topBarTitle(title: String) = title(title)

    fun <T> poll(func: PollComponent<T>.() -> Unit) {
        DSL.v(PollComponent::class.java) {
            func(Anvil.currentView<PollComponent<T>>())
        }
    }
}
