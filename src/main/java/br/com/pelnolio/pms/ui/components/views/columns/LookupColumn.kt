/*
 * Keeps a drop column's items in step with the lookup values held in AppState. init shows whatever
 * values are already stored and starts one fetch per view instance. Later state changes that touch
 * lookupFieldsValue refill the items through onChanged.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import br.com.pelnolio.pms.actions.ActionCreator
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn

/**
 * A drop column whose items are the lookup values synced for the column; they are asked for once.
 */
class LookupColumn(context: Context) : DropColumn(context) {

    /**
     * Guards the fetch so repeated render passes calling init send it only once.
     */
    private var requested = false

    fun init(state: AppState, eavColumn: EavColumn) {
        dropItems(lookupValues(state, eavColumn.id))
        if (requested) return
        requested = true
        ActionCreator.instance.fetchLookupFieldsValue(eavColumn.id)
    }

    /**
     * Takes the first entry whose eavColumnId matches; with no match, or a null id with no null
     * entry, the items become null.
     */
    private fun lookupValues(state: AppState, columnId: Int?): List<String>? =
        state.lookupFieldsValue.values.firstOrNull { it.eavColumnId == columnId }?.values

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.lookupFieldsValue != oldState.lookupFieldsValue || super.hasChanged(newState, oldState)

    override fun onChanged(state: AppState) {
        dropItems(lookupValues(state, eavColumn?.id))
        super.onChanged(state)
    }
}
