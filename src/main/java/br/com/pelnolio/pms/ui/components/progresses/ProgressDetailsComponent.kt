/*
 * Shows details for one Progress and refreshes itself from AppState. hasChanged reports a change
 * only when the entry for the current progress id differs between the two states. onChanged then
 * fetches the flexible from state, runs it through ProgressPopulator, stores the result and calls
 * renderIfChanged. renderGeneralContent adds a ProgressHeaderDetails header for the progress.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import br.com.pelnolio.pms.models.populator.ProgressPopulator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.base.FlexibleEditable

import trikita.anvil.Anvil
import trikita.anvil.DSL

class ProgressDetailsComponent(context: Context) : BaseDetailsReview(context) {

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        // A Progress is expected here; any other FlexibleEditable fails this cast.
        val progress = flexible as Progress
        DSL.v(ProgressHeaderDetails::class.java) {
            Anvil.currentView<ProgressHeaderDetails>().progress(progress)
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // If no flexible is set or it is not a Progress, the state is treated as unchanged.
        val progress = flexible as? Progress ?: return false

        return newState.progresses[progress.id] != oldState.progresses[progress.id]
    }

    override fun onChanged(state: AppState) {
        updateContent(state.getFlexible(flexible), state)
    }

    private fun updateContent(content: FlexibleEditable?, state: AppState) {
        // If the flexible is missing from the new state, the current content stays as it is.
        content ?: return
        // The populated progress replaces the stored flexible before the re-render check.
        flexible(ProgressPopulator.populate(state, content as Progress))
        renderIfChanged()
    }

}

/**
 * Anvil entry point that mounts the component and applies func through highOrderLinearComponent.
 */
inline fun progressDetailsComponent(noinline func: ProgressDetailsComponent.() -> Unit) {
    DSL.v(ProgressDetailsComponent::class.java, highOrderLinearComponent(func))
}
