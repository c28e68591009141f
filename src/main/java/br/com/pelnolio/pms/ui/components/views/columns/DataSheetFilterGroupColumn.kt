/*
 * Fills a drop list with values fetched for a datasheet template. init sends at most one fetch per
 * view. After that, every change to the state's datasheetFilterStepBuffer reaches onChanged, which
 * copies that shared buffer into the drop items.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.datasheets.FetchDatasheetValuesPayload
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn

/**
 * A drop column over the values a datasheet template holds for the column.
 */
class DataSheetFilterGroupColumn(context: Context) : DropColumn(context) {

    /**
     * Set only once a fetch has been sent, and never reset.
     */
    private var requested = false

    fun init(eavColumn: EavColumn) {
        if (requested) return
        // Without a template id the flag stays false, so a later init with a filled column can
        // still fetch.
        val templateId = eavColumn.datasheetFilterGroups?.eavTemplateId ?: return
        requested = true
        ActionCreator.instance.fetchDatasheetColumnValues(FetchDatasheetValuesPayload(templateId, eavColumn.description ?: ""))
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.datasheetFilterStepBuffer != oldState.datasheetFilterStepBuffer || super.hasChanged(newState, oldState)

    override fun onChanged(state: AppState) {
        // Before any fetch the buffer is ignored, so this view does not pick up values another
        // column requested.
        if (requested) dropItems(state.datasheetFilterStepBuffer)
        super.onChanged(state)
    }
}
