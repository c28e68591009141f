/*
 * Review screen for a single inspection. Its general content is an InspectionHeaderReview fed by
 * InspectionHeaderReviewRenderable. On store updates, hasChanged decides whether to react, and
 * onChanged re-reads the inspection from the new state, repopulates it through InspectPopulator
 * and re-renders.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.models.populator.InspectPopulator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.DSL

class InspectionReview(context: Context) : BaseDetailsReview(context) {

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        // Expects the flexible to be an Inspect; any other type fails the cast.
        DSL.v(InspectionHeaderReview::class.java, InspectionHeaderReviewRenderable(flexible as Inspect))
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
            flexible
                ?.let { it as? Inspect }
                ?.let {
                    // This is false when no flexible is set or it is not an Inspect. Otherwise it
                    // is true if the base check reports a change or this inspection's entry in
                    // inspects differs between the two states.
                    super.hasChanged(newState, oldState)
                            || newState.inspects[it.id] != oldState.inspects[it.id]
                }
                ?: false


    override fun onChanged(state: AppState) {
        val currentInspect = state.getFlexible(flexible) as? Inspect

        updateContent(currentInspect, state)
    }

    private fun updateContent(inspect: Inspect?, state: AppState) {
        // If the inspection is no longer found in the state, the current content is left as it is.
        if (inspect == null) return

        flexible(InspectPopulator.populate(state, inspect))
        renderIfChanged()
    }

    override fun isReview() = true

}

fun inspectionReview(func: InspectionReview.() -> Unit) {
    DSL.v(InspectionReview::class.java, highOrderLinearComponent(func))
}
