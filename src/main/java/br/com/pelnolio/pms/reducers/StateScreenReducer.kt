/*
 * Holds the form being edited: its sections, its visibility and mandatory formula lists, and its
 * children sums. BUILD_FORM_STATE sets the first three together, SAVE_FORM_STATE replaces only the
 * sections, and CLEAR_FORM_STATE resets all four.
 */
package br.com.pelnolio.pms.reducers

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.payloads.FormStatePayload

/**
 * The open form's sections and the formulas deciding their visibility and mandatory columns.
 */
class StateScreenReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("BUILD_FORM_STATE")
    fun buildFormState(state: AppState, payload: FormStatePayload): AppState = state.copy(
        sectionsState = payload.sectionsState,
        visibilityFormulasState = payload.formulasState.visibilityFormulaState,
        mandatoryFormulasState = payload.formulasState.mandatoryFormulaState
    )

    /**
     * The formula lists and children sums are kept when only the sections are replaced.
     */
    @Reduce("SAVE_FORM_STATE")
    fun saveFormState(state: AppState, payload: Map<Int, EavSection>): AppState = state.copy(sectionsState = payload)

    /**
     * Sums are merged by key: a payload of "a" to 2.0 over stored "a" to 1.0 and "b" to 3.0 gives
     * "a" to 2.0 and "b" to 3.0.
     */
    @Reduce("SAVE_CHILDREN_SUM_STATE")
    fun saveChildrenSumState(state: AppState, payload: Map<String, Double>): AppState =
        state.copy(childrenSumState = state.childrenSumState.toMutableMap().apply { putAll(payload) })

    @Reduce("CLEAR_FORM_STATE")
    fun clearFormState(state: AppState, payload: Any?): AppState = state.copy(
        sectionsState = mutableMapOf(),
        visibilityFormulasState = mutableListOf(),
        mandatoryFormulasState = mutableListOf(),
        childrenSumState = mutableMapOf()
    )
}
