/*
 * Keeps the datasheet screens' fetched state in AppState: group results keyed by string, datasheet
 * counts per template id, and the filter step buffer. Every handler returns a copy of the state
 * with new collections, so the previous state's maps are never written to.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload

class DatasheetReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * The whole group map is replaced by the payload, so any group missing from it is dropped.
     */
    @Reduce("ADD_DATASHEET_GROUPS")
    fun addDatasheetGroups(state: AppState, payload: Map<String, DatasheetGroupPayload>): AppState =
        state.copy(datasheetGroupsResult = payload)

    /**
     * Replaces the group with the same template, column and value, under its key.
     */
    @Reduce("ADD_DATASHEET_GROUP_CONTENT")
    fun addDatasheetGroupContent(state: AppState, payload: DatasheetGroupPayload): AppState {
        // When a stored group matches, its key is reused so that entry is overwritten in place.
        // With no match, the payload's value becomes the key: for example, a new group with value
        // "A" lands under "A".
        val key = state.datasheetGroupsResult.entries.firstOrNull { (_, group) ->
            group.templateId == payload.templateId && group.column == payload.column && group.value == payload.value
        }?.key ?: payload.value
        return state.copy(datasheetGroupsResult = state.datasheetGroupsResult.toMutableMap().apply { put(key, payload) })
    }

    /**
     * Counts are merged. A template id in the payload overwrites its count, and every other
     * template keeps its own.
     */
    @Reduce("UPDATE_DATASHEET_BY_TEMPLATES_COUNT")
    fun updateTemplatesCount(state: AppState, payload: Map<Int, Int>): AppState =
        state.copy(datasheetCountByTemplate = state.datasheetCountByTemplate.toMutableMap().apply { putAll(payload) })

    @Reduce("CLEAR_DATASHEET_BY_TEMPLATES_COUNT")
    fun clearTemplatesCount(state: AppState, payload: Any?): AppState = state.copy(datasheetCountByTemplate = mutableMapOf())

    @Reduce("CLEAR_DATASHEET_FILTER_BUFFER")
    fun clearFilterBuffer(state: AppState, payload: Any?): AppState = state.copy(datasheetFilterStepBuffer = mutableListOf())

    /**
     * Leaving the datasheet screens drops what they fetched, keeping local edits not synced yet.
     */
    @Reduce("CLEAR_DATASHEETS")
    fun clearDatasheets(state: AppState, payload: Any?): AppState = state.copy(
        datasheets = state.datasheets.filterValues { it.dirty },
        datasheetGroupsResult = mutableMapOf(),
        datasheetFilterStepBuffer = mutableListOf(),
        searchResult = null
    )
}
