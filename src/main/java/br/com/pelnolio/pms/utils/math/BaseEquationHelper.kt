/*
 * Turns an evaluator's raw result, whatever its type, into a Double or Int; subclasses supply
 * single and batch evaluation.
 */
package br.com.pelnolio.pms.utils.math

/**
 * Evaluates formula text that BaseFormulaMiddleware has already prepared (variables replaced by
 * their values). A faulty formula gives null from eval(String), and "" in the batch result, whose
 * entries keep the order of the expressions.
 */
abstract class BaseEquationHelper {

    abstract fun eval(expression: String): Any?

    abstract fun eval(expressions: List<String>): List<Any>

    /**
     * Same conversions as FormulaUtils.getDoubleResult: booleans map to 1.0 or 0.0, and text is
     * parsed.
     */
    fun evalDouble(expression: String): Double? {
        // Anything else, including null, gives null.
        return when (val result = eval(expression)) {
            is Number -> result.toDouble()
            is String -> result.toDoubleOrNull()
            is Boolean -> if (result) 1.0 else 0.0
            else -> null
        }
    }

    /**
     * Same conversions as FormulaUtils.getIntResult: decimals are truncated toward zero.
     */
    fun evalInt(expression: String): Int? {
        // Text parses only as a whole integer: "2.5" gives null while the number 2.5 gives 2, and
        // true gives 1.
        return when (val result = eval(expression)) {
            is Number -> result.toInt()
            is String -> result.toIntOrNull()
            is Boolean -> if (result) 1 else 0
            else -> null
        }
    }
}
