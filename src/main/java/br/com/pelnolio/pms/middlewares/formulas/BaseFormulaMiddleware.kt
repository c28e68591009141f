/*
 * Turns formula text into a string the equation helper can evaluate, using values from the app
 * state and the caller's variables. prepareFormula masks string literals, swaps Table.field
 * lookups for values typed by their column and bare identifiers for variable values, then restores
 * the literals. Matrix lookups are resolved last, on the substituted text, before the eval methods
 * pass the result to equationHelper. The batch eval shares one column map and one lookup cache
 * across its expressions; the single-expression variants build fresh ones on each call.
 */
package br.com.pelnolio.pms.middlewares.formulas

import br.com.pelnolio.pms.utils.FormulaUtils
import br.com.pelnolio.pms.utils.math.BaseEquationHelper

import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.MatrixLookup
import com.pelnolio.pms.sync.storage.objectbox.Queries

abstract class BaseFormulaMiddleware(val equationHelper: BaseEquationHelper) : BaseAnnotatedMiddleware<AppState>() {

    fun eval(state: AppState, expressions: List<String>, fields: Map<String, Any?>): List<Any> {
        val eavColumns = state.eavColumns
        // Columns are keyed by description; if two columns share a description, toMap keeps the
        // last one.
        val eavColumnMap = eavColumns.entries.map { it.value.description to it.value }.toMap()
        // Shared by every expression in the batch, so a Table.field resolved for an earlier
        // expression is reused by later ones.
        val cachedResults = mutableMapOf<String, String>()
        return equationHelper.eval(expressions.map { prepareFormula(state, it, fields, eavColumnMap, cachedResults) })
    }

    fun eval(state: AppState, expression: String, fields: Map<String, Any?>): Any? {
        return equationHelper.eval(prepareFormula(state, expression, fields))
    }

    fun evalDouble(state: AppState, expression: String, fields: Map<String, Any?>): Double? {
        return equationHelper.evalDouble(prepareFormula(state, expression, fields))
    }

    fun evalInt(state: AppState, expression: String, fields: Map<String, Any?>): Int? {
        return equationHelper.evalInt(prepareFormula(state, expression, fields))
    }

    protected fun prepareFormula(state: AppState,
                                 expression: String,
                                 variables: Map<String, Any?>,
                                 columnMap: Map<String?, EavColumn>? = null,
                                 cachedResults: MutableMap<String, String> = mutableMapOf()): String {
        val formula = applyVariables(state, expression, variables, columnMap, cachedResults)
        return extractMatrixLookups(state, formula)
    }

    private fun extractMatrixLookups(state: AppState, _equation: String): String {
        var equation = _equation
        val matrixLookups = MatrixLookup.build(equation)

        for (lookup in matrixLookups) {
            val matrixId = lookup.matrixId ?: continue
            val columnAxis = lookup.columnAxis?.replace("\"", "") ?: ""
            val rowAxis = lookup.rowAxis?.replace("\"", "") ?: ""

            val matrixCell = Queries.getMatrixCell(state, matrixId, columnAxis, rowAxis)
            // Every occurrence of the lookup text is replaced; a missing cell gives 0 and a found
            // one gives its value as a double string, e.g. 5 becomes 5.0.
            equation = equation.replace(lookup.expression ?: "",
                    when(matrixCell) {
                        null -> "0"
                        else -> matrixCell.value.toDouble().toString()
                    })
        }

        return equation
    }

    private fun applyVariables(state: AppState,
                               expression: String,
                               variables: Map<String, Any?>,
                               columnMap: Map<String?, EavColumn>?,
                               cachedResults: MutableMap<String, String>): String {
        val eavColumnMap = columnMap ?: state.eavColumns.entries.map { it.value.description to it.value }.toMap()
        // The first part must have at least two characters; the lookahead requires an even number
        // of quotes from the match to the end, so the match lies outside any string literal.
        val lookupExpr = """[a-zA-Z][a-zA-Z_0-9]+\.[a-zA-Z][a-zA-Z_0-9]*(?=(?:[^"]*"[^"]*")*[^"]*${'$'})"""
        // standalone identifiers outside string literals
        val regex = """(?<![.a-zA-Z_0-9])[a-zA-Z][a-zA-Z_0-9]*(?=(?:[^"]*"[^"]*")*[^"]*${'$'})(?![a-zA-Z_0-9(.])"""

        // Literals are masked before either regex runs and restored at the end; newlines and tabs
        // become spaces.
        val (noString, hash) = FormulaUtils.replaceStringsInExpression(expression)
        var newExpression = noString.replace("[\n\t]".toRegex(), " ")

        // getting values from table (Table.value where the first "table" is the own table and "value" is the field)
        newExpression = lookupExpr.toRegex().replace(newExpression) {
            val key = it.value
            val value = "${variables[key]}"

            if (!isLookupField(key)) {
                key
            } else {
                cachedResults[key] ?: getLookUpField(state, key, value, eavColumnMap, cachedResults)
            }
        }

        // An identifier is skipped if a dot or word character comes before it, or if a word
        // character, '(' or '.' comes after it, so function names stay as written. Unknown
        // identifiers also stay as written; with rate=3, max(rate, 1) becomes max(3, 1).
        newExpression = regex.toRegex().replace(newExpression) {
            val key = it.value
            if (variables.containsKey(key)) "${variables[key]}" else key
        }

        return FormulaUtils.returnStringsToExpression(newExpression, hash)
    }

    protected fun isLookupField(key: String): Boolean = key.indexOf(".") != -1

    internal fun getLookUpField(state: AppState, key: String, value: String, eavColumnMap: Map<String?, EavColumn>, cachedResults: MutableMap<String, String>): String {
        // The text after the first dot is looked up as a column description; an unknown one passes
        // a null type to getValueByType. The result is cached under the full key, so later matches
        // skip this method.
        val eavColumn = eavColumnMap[key.split(".")[1]]
        val columnType = state.columnTypes[eavColumn?.columnTypeId]
        val result = FormulaUtils.getValueByType(columnType?.description, value)
        cachedResults[key] = result
        return result
    }

}
