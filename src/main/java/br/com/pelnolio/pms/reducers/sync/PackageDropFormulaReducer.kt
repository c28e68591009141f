/*
 * Holds the latest drop formula result for each section, so each section reads a single buffer.
 * Clearing empties every section at once.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.DropFormulaBuffer

class PackageDropFormulaReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * Kept under the section of the result column (0 when the column is unknown).
     */
    @Reduce("PACKAGE_DROP_FORMULA_CALCULATED")
    fun packageDropFormulaCalculated(state: AppState, payload: DropFormulaBuffer): AppState {
        // Every result whose column is unknown shares section 0, so the last of them replaces the
        // others. A new result for a known section replaces that section's buffer.
        val sectionId = state.eavColumns[payload.resultColumnId]?.eavSectionId ?: 0
        return state.copy(dropFormulaBuffer = state.dropFormulaBuffer.toMutableMap().apply { put(sectionId, payload) })
    }

    @Reduce("CLEAR_DROP_FORMULA_BUFFER")
    fun clearDropFormulaBuffer(state: AppState, payload: Any?): AppState = state.copy(dropFormulaBuffer = mutableMapOf())
}
