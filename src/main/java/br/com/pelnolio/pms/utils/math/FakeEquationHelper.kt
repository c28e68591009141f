/*
 * Passes both eval forms unchanged to the ParsecEquationHelper singleton.
 */
package br.com.pelnolio.pms.utils.math

/**
 * The helper DpmsApplication keeps under Robolectric. It hands every formula to the same evaluator
 * as ParsecEquationHelper, so tests see real results.
 */
class FakeEquationHelper : BaseEquationHelper() {

    /**
     * This is the same instance every getInstance caller uses.
     */
    private val helper = ParsecEquationHelper.getInstance()

    override fun eval(expression: String): Any? = helper.eval(expression)

    override fun eval(expressions: List<String>): List<Any> = helper.eval(expressions)
}
