/*
 * Converts formula results between the types a formula can yield and the strings and numbers the
 * app needs, and prepares variable values as literals for an expression. calculateFormula passes a
 * formula, its variables and a buffer id to ActionCreator as a drop-formula payload.
 * replaceStringsInExpression and returnStringsToExpression work as a pair with the same
 * placeholder: quoted strings are taken out, the expression is processed, and the strings are put
 * back in their original order.
 */
package br.com.pelnolio.pms.utils

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.BufferPayload
import br.com.pelnolio.pms.models.payloads.DropFormulaBufferPayload
import br.com.pelnolio.pms.ui.extensions.format

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Formula

import org.joda.time.DateTime
import org.threeten.bp.LocalDate

object FormulaUtils {

    fun getStringResult(state: AppState = DpmsApplication.redukt.state, result: Any?): String {
        // Floats are widened through getDoubleResult so that both types use DecimalHelper with the
        // given state; any type not listed gives an empty string.
        return if (result is Double || result is Float) {
            getDoubleResult(result)?.let {
                DecimalHelper.format(state, it)
            }.orEmpty()
        } else if (result is Int) {
            result.toString()
        } else if (result is Boolean) {
            result.toString()
        } else if (result is String) {
            result
        } else if (result is DateTime) {
            result.format()
        } else if (result is LocalDate) {
            result.format()
        } else {
            ""
        }
    }

    fun getDoubleResult(result: Any?): Double? {
        return if (result is Double) {
            result
        } else if (result is Float) {
            result.toDouble()
        } else if (result is Int) {
            result.toDouble()
        } else if (result is String) {
            result.toDoubleOrNull()
        } else if (result is Boolean) {
            // Booleans map to 1.0 and 0.0 so they can take part in arithmetic; text that is not a
            // number gives null.
            if (result) 1.0 else 0.0
        } else {
            null
        }
    }

    fun getIntResult(result: Any?): Int? {
        return if (result is Double) {
            // Conversion truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
            result.toInt()
        } else if (result is Float) {
            result.toInt()
        } else if (result is Int) {
            result
        } else if (result is String) {
            result.toIntOrNull()
        } else if (result is Boolean) {
            if (result) 1 else 0
        } else {
            null
        }
    }


    fun getValueByType(variableType: String?, value: String): String {
        // Blank numeric values become "0.0" or "0", and blank booleans become "false", so the
        // expression always receives a literal.
        return when (variableType) {
            "matrix" -> {
                getBaseNumberValue(value, true)
            }
            "percentage" -> {
                getBaseNumberValue(value, true)
            }
            "decimal" -> {
                getBaseNumberValue(value, true)
            }
            "integer" -> {
                getBaseNumberValue(value, false)
            }
            "boolean" -> {
                getBaseBooleanValue(value)
            }
            "drop_formula" -> {
                getBaseNumberValue(value, true)
            }
            else -> inferType(value)
        }
    }

    private fun inferType(value: String): String {
        // Numeric text is normalised through Double, so "5" becomes "5.0"; the text null stays
        // bare, and anything else is wrapped in double quotes, so abc becomes "abc".
        return value.toDoubleOrNull()?.toString()
            ?: if (value == "null") value
            else "\"$value\""
    }

    private fun getBaseNumberValue(value: String, isDecimal: Boolean): String {
        return if (value.isBlank() && isDecimal) "0.0"
        else if (value.isBlank()) "0"
        else value
    }

    private fun getBaseBooleanValue(value: String): String {
        return if (value.isBlank() || value == "null") "false"
        else value
    }

    fun getDoubleValue(variableType: String, value: String): Double {
        return try {
            // Only the decimal and integer types are parsed; other types and unparseable text give
            // 0.0.
            if (variableType == "decimal" || variableType == "integer") value.toDouble()
            else 0.0
        } catch (ex: NumberFormatException) {
            0.0
        }
    }

    fun calculateFormula(bufferId: Int?, formula: Formula?, variables: Map<String, Any>) {
        // A missing buffer id or formula returns without dispatching anything.
        if (bufferId == null) return
        if (formula == null) return

        val bufferPayload = BufferPayload(bufferId)
        val dropFormulaBuffer = DropFormulaBufferPayload(formula, variables, bufferPayload)
        ActionCreator.instance.calculateDropFormulaBuffer(dropFormulaBuffer)
    }

    // Swaps every quoted string for the placeholder and returns the removed strings in order
    fun replaceStringsInExpression(expression: String, replacement: String = "%%%" ): Pair<String, List<String>> {
        val stringsInQuotes = mutableListOf<String>()

        // The pattern has no escape handling, so a string runs from one double quote to the next,
        // and an unpaired quote is left in place. For example, a == "x" && b == "y" becomes a ==
        // %%% && b == %%%, with the list ["x", "y"] keeping the quotes.
        val modifiedExpression = "\"[^\"]*\"".toRegex()
            .replace(expression) { matchResult ->
                stringsInQuotes.add(matchResult.value)
                "$replacement"
            }

        return modifiedExpression to stringsInQuotes
    }

    fun returnStringsToExpression(expression: String, strings: List<String>, replacement: String = "%%%"): String {
        var index = 0
        // The placeholder is compiled as a regex and matches are filled left to right;
        // placeholders beyond the list size are left as they are.
        return replacement.toRegex().replace(expression) {
            if (index < strings.size) {
                strings[index++]
            } else {
                it.value
            }
        }
    }

}
