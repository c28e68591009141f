// Stand-in for the parsecs-android equation library (br.com.nvsistemas.parsec), which no reachable
// registry serves and whose native code cannot run on the JVM: the evaluator behind Parsec, written
// from the syntax the formulas use. Precedence, loosest first: ? :, or/||, and/&&, == !=,
// < > <= >=, + -, * /, unary - + !, ^ (right to left), postfix ! (factorial). Numbers are doubles,
// text is double-quoted (no escapes), and true, false, null, e and pi are constants. Numbers,
// booleans and strings never equal one another. The text is parsed into closures first and then
// run, so an unknown name faults only on the branch that is taken. Any fault throws
// UnsupportedOperationException with a message starting "Error: ".
package br.com.nvsistemas.parsec

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.cbrt
import kotlin.math.ln
import kotlin.math.sqrt

internal class Evaluator(private val text: String) {

    private val tokens = tokenize()
    private var position = 0

    /** Evaluates the whole text; a number is a Double, otherwise a Boolean, a String or null. */
    fun evaluate(): Any? {
        if (tokens.isEmpty()) fail("Empty equation")
        val node = ternary()
        if (position < tokens.size) fail("Unexpected token \"${tokens[position]}\"")
        return node()
    }

    private fun tokenize(): List<Token> {
        val result = mutableListOf<Token>()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            val start = i
            when {
                c.isWhitespace() -> i++
                c.isDigit() || (c == '.' && i + 1 < text.length && text[i + 1].isDigit()) -> {
                    val match = NUMBER.find(text, i)!!
                    i = match.range.last + 1
                    result.add(Token(Kind.NUMBER, match.value))
                }
                c == '"' -> {
                    val end = text.indexOf('"', i + 1)
                    if (end < 0) fail("Unterminated string")
                    result.add(Token(Kind.STRING, text.substring(i + 1, end)))
                    i = end + 1
                }
                c.isLetter() || c == '_' -> {
                    while (i < text.length && (text[i].isLetterOrDigit() || text[i] == '_' || text[i] == '.')) i++
                    result.add(Token(Kind.NAME, text.substring(start, i)))
                }
                else -> {
                    val operator = OPERATORS.firstOrNull { text.startsWith(it, i) } ?: fail("Unexpected character '$c'")
                    i += operator.length
                    result.add(Token(Kind.OPERATOR, operator))
                }
            }
        }
        return result
    }

    private fun accept(vararg operators: String): String? {
        val token = tokens.getOrNull(position) ?: return null
        if (token.kind == Kind.STRING || token.kind == Kind.NUMBER || token.text !in operators) return null
        position++
        return token.text
    }

    private fun expect(operator: String) {
        accept(operator) ?: fail("Expected \"$operator\"")
    }

    // Branches are closures, so ? : and the logical operators evaluate only the side they need.
    private fun ternary(): Node {
        val condition = or()
        if (accept("?") == null) return condition
        val whenTrue = ternary()
        expect(":")
        val whenFalse = ternary()
        return { if (bool(condition())) whenTrue() else whenFalse() }
    }

    private fun or(): Node {
        var left = and()
        while (accept("or", "||") != null) {
            val l = left
            val r = and()
            left = { bool(l()) || bool(r()) }
        }
        return left
    }

    private fun and(): Node {
        var left = equality()
        while (accept("and", "&&") != null) {
            val l = left
            val r = equality()
            left = { bool(l()) && bool(r()) }
        }
        return left
    }

    private fun equality(): Node {
        var left = relational()
        while (true) {
            val operator = accept("==", "!=") ?: return left
            val l = left
            val r = relational()
            left = { (l() == r()) == (operator == "==") }
        }
    }

    private fun relational(): Node {
        var left = additive()
        while (true) {
            val operator = accept("<=", ">=", "<", ">") ?: return left
            val l = left
            val r = additive()
            left = {
                val a = l()
                val b = r()
                val order = when {
                    a is Double && b is Double -> a.compareTo(b)
                    a is String && b is String -> a.compareTo(b)
                    else -> fail("Cannot compare ${show(a)} and ${show(b)}")
                }
                when (operator) {
                    "<" -> order < 0
                    ">" -> order > 0
                    "<=" -> order <= 0
                    else -> order >= 0
                }
            }
        }
    }

    private fun additive(): Node {
        var left = multiplicative()
        while (true) {
            val operator = accept("+", "-") ?: return left
            val l = left
            val r = multiplicative()
            left = if (operator == "+") ({ num(l()) + num(r()) }) else ({ num(l()) - num(r()) })
        }
    }

    private fun multiplicative(): Node {
        var left = unary()
        while (true) {
            val operator = accept("*", "/") ?: return left
            val l = left
            val r = unary()
            left = if (operator == "*") ({ num(l()) * num(r()) }) else ({
                val divisor = num(r())
                if (divisor == 0.0) fail("Division by zero")
                num(l()) / divisor
            })
        }
    }

    private fun unary(): Node {
        return when (accept("-", "+", "!")) {
            "-" -> unary().let { operand -> { -num(operand()) } }
            "+" -> unary().let { operand -> { num(operand()) } }
            "!" -> unary().let { operand -> { !bool(operand()) } }
            else -> power()
        }
    }

    private fun power(): Node {
        val base = postfix()
        if (accept("^") == null) return base
        val exponent = unary()
        return { Math.pow(num(base()), num(exponent())) }
    }

    private fun postfix(): Node {
        var operand = primary()
        while (accept("!") != null) {
            val o = operand
            operand = { factorial(num(o())) }
        }
        return operand
    }

    private fun primary(): Node {
        val token = tokens.getOrNull(position++) ?: fail("Unexpected end of equation")
        return when (token.kind) {
            Kind.NUMBER -> token.text.toDouble().let { value -> { value } }
            Kind.STRING -> token.text.let { value -> { value } }
            Kind.OPERATOR -> {
                if (token.text != "(") fail("Unexpected token \"${token.text}\"")
                ternary().also { expect(")") }
            }
            Kind.NAME -> when {
                accept("(") != null -> call(token.text.lowercase())
                else -> when (token.text) {
                    "true" -> ({ true })
                    "false" -> ({ false })
                    "null" -> ({ null })
                    "e" -> ({ Math.E })
                    "pi" -> ({ Math.PI })
                    else -> ({ fail("Undefined token \"${token.text}\"") })
                }
            }
        }
    }

    private fun call(name: String): Node {
        val arguments = mutableListOf<Node>()
        if (accept(")") == null) {
            do arguments.add(ternary()) while (accept(",") != null)
            expect(")")
        }
        val function = FUNCTIONS[name] ?: return { fail("Unknown function \"$name\"") }
        return { function(arguments.map { it() }) }
    }

    private class Token(val kind: Kind, val text: String) {
        override fun toString() = text
    }

    private enum class Kind { NUMBER, STRING, NAME, OPERATOR }

    companion object {
        val NUMBER = Regex("""(?:\d+\.?\d*|\.\d+)(?:[eE][+-]?\d+)?""")
        val OPERATORS = listOf("==", "!=", "<=", ">=", "&&", "||", "<", ">", "+", "-", "*", "/", "^", "!", "?", ":", "(", ")", ",")

        val FUNCTIONS: Map<String, (List<Any?>) -> Any?> = mapOf(
            "sin" to math(Math::sin), "cos" to math(Math::cos), "tan" to math(Math::tan),
            "asin" to math(Math::asin), "acos" to math(Math::acos), "atan" to math(Math::atan),
            "sinh" to math(Math::sinh), "cosh" to math(Math::cosh), "tanh" to math(Math::tanh),
            "asinh" to math { ln(it + sqrt(it * it + 1)) },
            "acosh" to math { ln(it + sqrt(it * it - 1)) },
            "atanh" to math { 0.5 * ln((1 + it) / (1 - it)) },
            "ln" to math(Math::log), "log" to math(Math::log), "log10" to math(Math::log10),
            "abs" to math(Math::abs), "sqrt" to math(Math::sqrt), "cbrt" to math { cbrt(it) },
            "exp" to math(Math::exp),
            "round" to math { Math.round(it).toDouble() },
            "pow" to fn { args -> Math.pow(num(arg(args, 0, 2)), num(arg(args, 1, 2))) },
            "round_decimal" to { args ->
                BigDecimal(num(arg(args, 0, 2))).setScale(integer(arg(args, 1, 2)), RoundingMode.HALF_UP).toDouble()
            },
            "min" to fn { args -> numbers(args).min() },
            "max" to fn { args -> numbers(args).max() },
            "sum" to fn { args -> numbers(args).sum() },
            "avg" to fn { args -> numbers(args).average() },
            "string" to fn { args -> show(arg(args, 0, 1)) },
            "concat" to fn { args -> args.joinToString("") { show(it) } },
            "length" to fn { args -> str(arg(args, 0, 1)).length.toDouble() },
            "toupper" to fn { args -> str(arg(args, 0, 1)).uppercase() },
            "tolower" to fn { args -> str(arg(args, 0, 1)).lowercase() },
            "left" to fn { args -> str(arg(args, 0, 2)).take(integer(arg(args, 1, 2)).coerceAtLeast(0)) },
            "right" to fn { args -> str(arg(args, 0, 2)).takeLast(integer(arg(args, 1, 2)).coerceAtLeast(0)) },
            "str2number" to fn { args -> toNumber(str(arg(args, 0, 1))) },
            "number" to fn { args -> arg(args, 0, 1).let { if (it is Double) it else toNumber(str(it)) } },
            "link" to fn { args -> "<a href=\"${str(arg(args, 1, 2))}\">${str(arg(args, 0, 2))}</a>" },
            "current_date" to fn { args -> arg(args, -1, 0).let { LocalDate.now().toString() } },
            "daysdiff" to { args ->
                ChronoUnit.DAYS.between(date(arg(args, 0, 2)).toLocalDate(), date(arg(args, 1, 2)).toLocalDate()).toDouble()
            },
            "hoursdiff" to fn { args -> ChronoUnit.MINUTES.between(date(arg(args, 0, 2)), date(arg(args, 1, 2))) / 60.0 },
            "default_value" to fn { args -> arg(args, 0, 2) ?: args[1] }
        )

        fun fn(function: (List<Any?>) -> Any?) = function

        fun math(function: (Double) -> Double): (List<Any?>) -> Any? = { args -> function(num(arg(args, 0, 1))) }

        /** The index-th of exactly count arguments (an index of -1 only checks the count). */
        fun arg(args: List<Any?>, index: Int, count: Int): Any? {
            if (args.size != count) fail("Expected $count arguments, got ${args.size}")
            return if (index < 0) null else args[index]
        }

        fun numbers(args: List<Any?>): List<Double> {
            if (args.isEmpty()) fail("Expected at least one argument")
            return args.map { num(it) }
        }

        fun num(value: Any?): Double = value as? Double ?: fail("Expected a number, got ${show(value)}")

        fun str(value: Any?): String = value as? String ?: fail("Expected a string, got ${show(value)}")

        fun bool(value: Any?): Boolean = when (value) {
            is Boolean -> value
            is Double -> value != 0.0
            else -> fail("Expected a boolean, got ${show(value)}")
        }

        fun integer(value: Any?): Int = num(value).let {
            if (it != Math.rint(it)) fail("Expected an integer, got ${show(it)}")
            it.toInt()
        }

        fun factorial(value: Double): Double {
            if (value < 0 || value > 170 || value != Math.rint(value)) fail("Invalid factorial of ${show(value)}")
            return (2..value.toInt()).fold(1.0) { product, n -> product * n }
        }

        fun toNumber(text: String): Double = text.trim().toDoubleOrNull() ?: fail("Not a number: \"$text\"")

        /** Dates as yyyy-MM-dd, or date and time (ISO, with T or a space; any zone offset dropped). */
        fun date(value: Any?): LocalDateTime {
            val text = str(value).trim().replace(' ', 'T')
            return runCatching { LocalDateTime.parse(text) }
                .recoverCatching { OffsetDateTime.parse(text).toLocalDateTime() }
                .recoverCatching { LocalDate.parse(text).atStartOfDay() }
                .getOrElse { fail("Invalid date \"$text\"") }
        }

        /** Text of a value: integral numbers without decimals, strings bare. */
        fun show(value: Any?): String = when (value) {
            is Double -> if (value == Math.rint(value) && Math.abs(value) < 1e15) value.toLong().toString() else value.toString()
            else -> value.toString()
        }

        fun fail(message: String): Nothing = throw UnsupportedOperationException("Error: $message")
    }
}

private typealias Node = () -> Any?
