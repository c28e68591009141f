/*
 * Fills StepBar's icons at construction: the back arrow finishes the held activity, and the
 * forward arrow asks updateSectionCallback for the next section. currentStep() also moves the
 * badge highlight, and maxStepSection caps how far forward can go.
 */
package br.com.pelnolio.pms.ui.components.action_bars

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.MenuPickItem
import java.lang.ref.WeakReference

/**
 * The StepBar of a step screen: back closes the activity, forward and the badges move between the
 * sections up to maxStepSection.
 */
class TopStepBar(context: Context) : StepBar(context) {

    /**
     * Held weakly, so back does nothing if the activity is gone.
     */
    private var activity: WeakReference<ReactiveActivity>? = null
    private var currentStep = 0
    private var maxStepSection = 0
    private var updateSectionCallback: ((Int) -> Unit)? = null

    init {
        left(R.drawable.ic_arrow_back_24) { activity?.get()?.finish() }
        right(R.drawable.ic_keyboard_arrow_right_24px) {
            // With currentStep 2 and maxStepSection 3 the callback gets 3; at step 3 nothing
            // happens.
            if (currentStep < maxStepSection) updateSectionCallback?.invoke(currentStep + 1)
        }
    }

    fun activity(activity: WeakReference<ReactiveActivity>?) {
        this.activity = activity
    }

    fun currentStep(step: Int) {
        currentStep = change(currentStep, step)
        options(options.map { it.copy(selected = it.index == step) })
    }

    fun maxStepSection(max: Int) {
        maxStepSection = change(maxStepSection, max)
    }

    fun updateSectionCallback(callback: (Int) -> Unit) {
        updateSectionCallback = callback
    }

    fun optionsList(options: List<MenuPickItem>) = options(options)
}
