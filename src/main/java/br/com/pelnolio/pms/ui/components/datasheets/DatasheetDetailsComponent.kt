/*
 * Shows a datasheet in a details review and keeps it current. When the store's entry for the shown
 * datasheet changes, the entry is populated through DatasheetPopulator and the view re-renders.
 */
package br.com.pelnolio.pms.ui.components.datasheets

import android.content.Context
import br.com.pelnolio.pms.models.populator.DatasheetPopulator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * A datasheet's header, then its sections.
 */
open class DatasheetDetailsComponent(context: Context) : BaseDetailsReview(context) {

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        // Any flexible that is not a Datasheet renders no header.
        val datasheet = flexible as? Datasheet ?: return
        datasheetHeaderReview { datasheet(datasheet) }
    }

    /**
     * The view also re-renders when this datasheet's entry, looked up by the shown flexible's id,
     * differs between states. With no flexible, both lookups use a null key.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.datasheets[flexible?.id] != oldState.datasheets[flexible?.id]

    override fun onChanged(state: AppState) {
        // A missing entry, or one that is not a datasheet, keeps the last datasheet on screen.
        val datasheet = state.getFlexible(flexible) as? Datasheet ?: return
        flexible(DatasheetPopulator.populate(state, datasheet))
        renderIfChanged()
    }
}
