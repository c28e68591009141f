/*
 * Shows a Progress in review mode and renders its header through progressHeaderReview. It redraws
 * when the base class reports a change or when the stored progress differs from the held one. On
 * change it reloads the item from the state, populates it with ProgressPopulator and calls
 * renderIfChanged.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import br.com.pelnolio.pms.models.populator.ProgressPopulator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.base.FlexibleEditable

class ProgressReviewComponent(context: Context): BaseDetailsReview(context) {
    override fun renderGeneralContent(flexible: FlexibleEditable) {
        val progress = flexible as Progress
        progressHeaderReview {
            progress(progress)
        }
    }

    override fun isReview(): Boolean = true

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // A held item that is not a Progress is never reported as changed by this check.
        val p = flexible as? Progress ?: return false
        return super.hasChanged(newState, oldState) || newState.progresses[p.id] != p
    }

    override fun onChanged(state: AppState) {
        updateContent(state.getFlexible(flexible), state)
    }

    private fun updateContent(flexible: FlexibleEditable?, state: AppState) {
        // If the item is absent from the new state, the old content stays in place.
        flexible ?: return
        this.flexible(ProgressPopulator.populate(state, flexible as Progress))
        renderIfChanged()
    }
}

inline fun progressReviewComponent(noinline func: ProgressReviewComponent.() -> Unit) = highOrderLinearComponent(::ProgressReviewComponent, func)
