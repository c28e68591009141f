/*
 * Recalculates the formula-driven values of a flexible record after certain actions and sends the
 * results out as new actions. For "RECALCULATE_FORMULAS" the record is populated, its aggregation
 * columns are filled, its formula and link columns are evaluated, subclass formulas are applied,
 * and then mandatory and visibility formulas update the section state. "BUILD_FORM_STATE" runs
 * only that last step. Results leave through ActionCreator as formulasCalculated,
 * saveChildrenSumState and saveFormState. Subclasses supply the content type to match and the
 * prefix that keys column values inside formula fields.
 */
package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.extensions.asBoolean
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavAggregationFunction
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavDatasheetAggregation
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.payloads.FormStatePayload
import com.pelnolio.pms.sync.storage.objectbox.AggregationQueries

abstract class BaseFormulaColumnMiddleware<T : FlexibleEditable>(
    equationHelper: BaseEquationHelper
) : BaseFormulaMiddleware(equationHelper) {

    @AfterAction(action = "RECALCULATE_FORMULAS")
    fun recalculateFormulas(state: AppState, action: Action<*>) {
        // A payload that is not a FlexibleEditable is ignored without error.
        val flexible = action.payload as? FlexibleEditable ?: return
        recalculate(state, flexible)
    }

    @AfterAction(action = "BUILD_FORM_STATE")
    fun recalculateForm(state: AppState, action: Action<FormStatePayload>) {
        val flexible = action.payload?.flexible ?: return
        // No content-type check and no column recalculation happen here. Only the populated
        // record's mandatory and visibility state is rebuilt.
        calculateMandatoryAndVisibility(state, Populator.populate(state, flexible) as T)
    }

    private fun recalculate(state: AppState, flexible: FlexibleEditable) {
        // Records of another content type are skipped, so each subclass handles only its own
        // records.
        if (flexible.flexibleName() != getSyncContentType()) return
        recalculateAllFormulas(state, flexible)
    }

    protected fun recalculateAllFormulas(
        state: AppState,
        flexible: FlexibleEditable
    ) {
        // Aggregations are computed before formulas, so formula columns evaluated afterwards read
        // the aggregated values.
        val flexibleWithCalculatedFormulas = (Populator.populate(state, flexible) as T)
            .let { recalculateAggregationFormulas(state, it) }
            .let { calculateFormulas(state, it) }

        calculateMandatoryAndVisibility(state, flexibleWithCalculatedFormulas)

        // formulasCalculated is dispatched only when the recalculated record is not equal to the
        // input record.
        if (flexibleWithCalculatedFormulas != flexible) {
            ActionCreator.instance.formulasCalculated(flexibleWithCalculatedFormulas)
        }
    }

    private fun <T : FlexibleEditable> recalculateAggregationFormulas(
        state: AppState,
        flexible: T
    ): T {
        val columns = flexible.columns.values
        // Despite its name, this maps each column id to its column. It is used both to filter
        // aggregations and to look up their target column.
        val columnIds = columns.associateBy { it.id }
        val aggregations = state.eavDatasheetAggregations.values
            .filter { columnIds.containsKey(it.eavColumnId) }

        // The fold threads a fresh copy of the record through each aggregation. An aggregation
        // whose column or function cannot be found leaves the record unchanged.
        return aggregations.fold(flexible) { flexible, aggregation ->
            val column = columnIds[aggregation.eavColumnId] ?: return@fold flexible
            val function = state.eavAggregationFunctions[aggregation.eavAggregationFunctionId] ?: return@fold flexible
            copyFlexibleColumn(flexible, column, calculateAggregation(
                state, flexible, aggregation, function, aggregation.getTag(state)
            ))
        }
    }

    /**
     * Subclass hook that runs after the column formulas. Returning null makes calculateFormulas
     * keep the record unchanged.
     */
    protected open fun calculateSpecificFormulas(state: AppState, flexible: FlexibleEditable): FlexibleEditable? {
        return flexible
    }

    private fun calculateFormulas(state: AppState, flexible: T): T {
        val flexibleWithCalculatedEavColumn = evalEavColumns(state, flexible)
            .let { flexible.copyFlexibleFields(flexibleColumns = it.toMutableMap()) as T }
        // A null from calculateSpecificFormulas falls back to the record with the evaluated EAV
        // columns.
        return (calculateSpecificFormulas(state, flexibleWithCalculatedEavColumn) as T?
            ?: flexibleWithCalculatedEavColumn)
    }

    private fun evalEavColumns(
        state: AppState,
        flexible: T
    ): Map<String, Any?> {
        val allFlexibleColumns = flexible.flexibleColumns.toMutableMap()
        val childrenSumState = state.childrenSumState.toMutableMap()
        // Columns are evaluated oldest first. Formula fields are rebuilt from allFlexibleColumns
        // on every step, so a formula can read values computed earlier in the same pass.
        flexible.columns.values.sortedBy { it.createdAt }.forEach { eavColumn ->
            val columnType = state.columnTypes[eavColumn.columnTypeId]?.description
            // Only columns whose type description is "formula" or "link" are evaluated. All others
            // keep their stored value.
            if (columnType != "formula" && columnType != "link") return@forEach
            val formula = state.formulas[eavColumn.formulaId] ?: return@forEach
            val formulaFields = getFormulaFields(state, flexible, allFlexibleColumns)

            // children_sum(...) calls are replaced by their values before the equation is evaluated
            val equation = formula.equation.replace(
                Regex("children_sum\\([^)]*\\)")
            ) { evalChildrenSum(state, flexible, it.value, childrenSumState) }

            // The equation is evaluated against this record's own fields plus its prefixed column
            // values.
            val result = eval(state, equation, formulaFields)

            if (allFlexibleColumns[eavColumn.description] != result) {
                allFlexibleColumns[eavColumn.description.orEmpty()] = result
            }
        }

        // The children-sum cache is saved only when at least one entry was produced during the
        // pass.
        if (childrenSumState.isNotEmpty()) ActionCreator.instance.saveChildrenSumState(childrenSumState)
        return allFlexibleColumns
    }

    private fun evalChildrenSum(
        state: AppState,
        flexible: T,
        childrenSumEquation: String,
        childrenSumCache: MutableMap<String, Double>
    ): String {
        // Takes the first double-quoted text in the call. For example, children_sum("x.total")
        // yields x.total. A call without quotes contributes 0.0.
        val field = "(?<=\")[^\"]*(?=\")".toRegex().find(childrenSumEquation)?.value ?: return "0.0"
        if (!isLookupField(field)) return "0.0"
        // The second dot-separated segment is the column read from each child. For x.total that is
        // total.
        val description = field.split(".")[1]
        // Child values that are absent or not numeric count as 0.0. Children holding "3", "abc"
        // and nothing sum to 3.0.
        val sum = childrenSumCache[description] ?: flexible.children(state).sumByDouble {
            it.flexibleColumns[description]?.toString()?.toDoubleOrNull() ?: 0.0
        }
        childrenSumCache[field] = sum
        return sum.toString()
    }

    private fun calculateMandatoryAndVisibility(state: AppState, flexible: T) {
        val visibilityFormulas = state.visibilityFormulasState
        val mandatoryFormulas = state.mandatoryFormulasState
        // With no visibility or mandatory formulas there is nothing to evaluate, and no form state
        // is saved.
        if (visibilityFormulas.isEmpty() && mandatoryFormulas.isEmpty()) return
        evalMandatoryAndVisibilityFormulas(
            state,
            flexible,
            visibilityFormulas,
            mandatoryFormulas
        )
    }

    private fun evalMandatoryAndVisibilityFormulas(
        state: AppState,
        flexible: FlexibleEditable,
        visibilityFormulas: List<Formula>,
        mandatoryFormulas: List<Formula>
    ) {
        val formulaFields = getFormulaFields(state, flexible)
        // Works on a copy that the mandatory pass updates first, so the visibility pass reads
        // sections that already carry the new mandatory flags.
        val sectionsState = state.sectionsState.toMutableMap()
        evalFormulas(state, mandatoryFormulas, formulaFields, sectionsState) { formulaIndex, result, eavColumn ->
            val mandatory = result?.getOrNull(formulaIndex)?.asBoolean() ?: eavColumn.mandatory
            sectionsState[eavColumn.eavSectionId]?.let {
                sectionsState[it.id] = it.updateMandatory(eavColumn.id, mandatory)
            }
        }
        evalFormulas(state, visibilityFormulas, formulaFields, sectionsState) { formulaIndex, result, eavColumn ->
            val visibility = result?.getOrNull(formulaIndex)?.asBoolean() ?: eavColumn.visible
            sectionsState[eavColumn.eavSectionId]?.let {
                // Mandatory columns are forced visible. For example, mandatory true with
                // visibility false gives true.
                sectionsState[it.id] = it.updateVisibility(eavColumn.id, eavColumn.mandatory || visibility)
            }
        }
        ActionCreator.instance.saveFormState(sectionsState)
    }

    private fun evalFormulas(
        state: AppState,
        formulas: List<Formula>,
        formulaFields: Map<String, Any?>,
        sectionsState: Map<Int, EavSection> = state.sectionsState,
        callback: (formulaIndex: Int, result: List<Any>?, eavColumn: EavColumn) -> Unit
    ) {
        if (formulas.isEmpty()) return
        // All equations are evaluated in a single call. The result list is read by the same index
        // as the formula list.
        val result = eval(state, formulas.map { it.equation }, formulaFields)
        formulas.forEachIndexed { formulaIndex, formula ->
            val eavColumn = state.eavColumns[formula.eavColumnId] ?: return@forEachIndexed
            // Formulas whose column, section or section column cannot be found are skipped, and
            // their callback is not called.
            val eavSection = sectionsState[eavColumn.eavSectionId] ?: return@forEachIndexed
            val column = eavSection.columns?.get(eavColumn.id) ?: return@forEachIndexed
            callback(formulaIndex, result, column)
        }
    }

    private fun getFormulaFields(state: AppState, flexible: FlexibleEditable): Map<String, Any?> {
        // Column values are keyed as prefix.description, for example "eav.price" when the prefix
        // is "eav". On a key clash the prefixed column value wins over the record's own field.
        return flexible.flexibleColumns
            .mapKeys { (columnDescription, _) -> "${getPrefixEavColumn()}.$columnDescription" }
            .let { flexibleColumns ->
                flexible.getFormulaFields(state) + flexibleColumns
            }
    }

    /**
     * Same as the overload above, but reads columns from the working map of evalEavColumns instead
     * of from the record, so values computed earlier in the pass are included.
     */
    private fun getFormulaFields(
        state: AppState,
        flexible: T,
        flexibleColumns: Map<String, Any?>
    ): Map<String, Any?> {
        return flexibleColumns
            .mapKeys { (columnDescription, _) -> "${getPrefixEavColumn()}.$columnDescription" }
            .let { flexibleColumns ->
                flexible.getFormulaFields(state) + flexibleColumns
            }
    }

    private fun <T : FlexibleEditable> copyFlexibleColumn(
        flexibleEditable: T,
        eavColumn: EavColumn,
        result: Any?
    ): T {
        // Writes the aggregation result into a copy of the record, leaving the input record as it
        // was.
        return flexibleEditable.copyFlexibleFields(
            flexibleColumns = flexibleEditable.putFlexibleColumn(eavColumn, result).toMutableMap()
        ) as T
    }

    private fun calculateAggregation(
        state: AppState,
        flexible: FlexibleEditable,
        aggregation: EavDatasheetAggregation,
        function: EavAggregationFunction,
        tag: String
    ): Any? {
        return AggregationQueries.calculateAggregationFormula(
            state,
            flexible,
            aggregation.datasheetTemplateId,
            function,
            tag
        )
    }

    /**
     * Prefix used to key this record's column values inside formula fields.
     */
    abstract fun getPrefixEavColumn(): String

    /**
     * Content type that recalculate compares against flexibleName to decide whether a record is
     * handled.
     */
    abstract fun getSyncContentType(): String
}
