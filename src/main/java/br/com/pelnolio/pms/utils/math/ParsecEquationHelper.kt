/*
 * Evaluates formulas with one Parsec instance, held by a lazily created singleton.
 */
package br.com.pelnolio.pms.utils.math

import br.com.nvsistemas.parsec.Parsec

class ParsecEquationHelper private constructor() : BaseEquationHelper() {

    private val parsec = Parsec()

    override fun eval(expression: String): Any? {
        return try {
            parsec.evalValue(expression).getValue()
        } catch (e: UnsupportedOperationException) {
            null
        }
    }

    override fun eval(expressions: List<String>): List<Any> {
        // Null values become "".
        return parsec.evalValues(expressions).map { it?.getValue() ?: "" }
    }

    companion object {
        /**
         * Built on the first getInstance call.
         */
        private val helper by lazy { ParsecEquationHelper() }

        @JvmStatic
        fun getInstance(): ParsecEquationHelper = helper
    }
}
