/*
 * Helpers for the inspection reducers: setInspect puts one inspection into a copied map under its
 * id, replacing any entry with that id, and assigningUuids fills missing uuids on a downloaded
 * list.
 */
package br.com.pelnolio.pms.reducers.helpers

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect

object InspectReducerHelper {

    fun setInspect(state: AppState, inspect: Inspect): AppState =
        state.copy(inspects = state.inspects.toMutableMap().apply { put(inspect.id, inspect) })

    /**
     * Downloaded inspections without a uuid take the one the stored copy with the same id has, so
     * pictures and records matched by uuid stay linked.
     */
    fun assigningUuids(inspections: List<Inspect>, state: AppState): List<Inspect> = inspections.map { inspect ->
        val storedUuid = state.inspects[inspect.id]?.uuid
        // A uuid the download already carries is kept even when it differs from the stored one.
        if (inspect.uuid == null && storedUuid != null) inspect.copy(uuid = storedUuid) else inspect
    }
}
