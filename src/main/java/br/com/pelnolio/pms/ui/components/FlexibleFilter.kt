/*
 * Wraps BaseStep as a one-step flow. buildSteps creates a single SELECT_ITEM step titled
 * stepTitle, and buildBody shows it as a poll over items. Picking an option forwards it to
 * onSelect and allows the next step. save runs the caller's onSave hook before BaseStep's own
 * save. isMinDataLoaded is always true and fetchLoading starts false, so nothing has to be loaded
 * before the step shows.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context

import br.com.pelnolio.pms.models.extensions.Selector
import br.com.pelnolio.pms.ui.components.base.BaseStep
import br.com.pelnolio.pms.ui.components.base.Step
import br.com.pelnolio.pms.ui.components.base.StepType

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.DSL

class FlexibleFilter<T>(context: Context): BaseStep(context) {
    override var fetchLoading: Boolean = false
    internal var onSelect: ((T) -> Unit)? = null

    var stepTitle: String = ""
    internal var items: List<T> = listOf()
    private var onSave: (()-> Unit)? = null

    override fun isMinDataLoaded(): Boolean = true

    override fun buildSteps(state: AppState) {
        // A fresh Selector is built on each call, so the single step replaces whatever steps
        // existed before.
        steps = Selector()
        steps?.add(
                Step(
                        stepTitle,
                        type = StepType.SELECT_ITEM
                )
        )
    }

    override fun buildBody(current: Step) {
        when(current.type) {
            StepType.SELECT_ITEM -> buildSelectItem(current)
            else -> {}
        }
    }

    fun stepTitle(title: String) {
        // No render follows, so a new title appears only once buildSteps runs again.
        this.stepTitle = stepTitle.change(title)
    }

    fun items(items: List<T>) {
        this.items = this.items.change(items)

        renderIfChanged()
    }

    fun onSelect(onSelect: (T) -> Unit) {
        this.onSelect = this.onSelect.change(onSelect)
    }

    fun onSave(onSave: () -> Unit) {
        this.onSave = onSave
    }

    override fun save() {
        // The caller's hook runs first, so it sees the state before the base save handles it.
        this.onSave?.let{ it() }
        super.save()
    }

    private fun buildSelectItem(current: Step) {
        poll {
            title(current.label)
            options(this@FlexibleFilter.items)
            // The option index is ignored; only the picked item is forwarded.
            onSelect { _, item ->
                this@FlexibleFilter.onSelect?.let { it(item as T) }
                allowNextStep()
            }
        }
    }
}

fun <T> flexibleFilter(func: FlexibleFilter<T>.() -> Unit) {
    DSL.v(FlexibleFilter::class.java, highOrderComponent(func))
}
