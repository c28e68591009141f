// Stand-in for the parsecs-android equation library (br.com.nvsistemas.parsec), which no reachable
// registry serves and whose native code cannot run on the JVM. It evaluates the equation text with
// the pure-Kotlin Evaluator beside it. A number with no fractional part comes back as an Int, any
// other number as a Double; booleans and strings as themselves.
package br.com.nvsistemas.parsec

class Parsec {

    /** The result as text; a faulty equation throws UnsupportedOperationException ("Error: ..."). */
    fun eval(equation: String): String = Evaluator.show(evalValue(equation).getValue())

    /** The typed result; a faulty equation throws UnsupportedOperationException ("Error: ..."). */
    fun evalValue(equation: String): Value {
        val result = Evaluator(equation).evaluate()
        if (result is Double) {
            if (result.isNaN() || result.isInfinite()) throw UnsupportedOperationException("Error: Result is not a number")
            if (result == Math.rint(result) && result >= Int.MIN_VALUE && result <= Int.MAX_VALUE) return Value(result.toInt())
        }
        return Value(result)
    }

    /** One result per equation, in order; null where the equation is faulty. */
    fun evalValues(equations: List<String>): List<Value?> = equations.map {
        try {
            evalValue(it)
        } catch (e: UnsupportedOperationException) {
            null
        }
    }
}
