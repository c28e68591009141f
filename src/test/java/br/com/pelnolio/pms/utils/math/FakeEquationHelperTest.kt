/*
 * Checks FakeEquationHelper's formula evaluator on arithmetic, comparisons, string and date
 * functions, and faulty input, for single formulas and for batches.
 */
package br.com.pelnolio.pms.utils.math

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FakeEquationHelperTest {

    private val helper = FakeEquationHelper()

    @Test
    fun arithmeticFollowsPrecedenceAndPower() {
        assertEquals(14, helper.eval("2 + 3 * 4"))
        // Whole results come back as Int even when built from doubles, which is why 20 compares
        // equal here.
        assertEquals(20, helper.eval("(2.0 + 3.0) * 4.0"))
        // Power is right-associative: 3 ^ 2 = 9 is taken first, then 2 ^ 9 = 512.
        assertEquals(512, helper.eval("2 ^ 3 ^ 2"))
        // Power binds tighter than unary minus: -(2 ^ 2) = -4.
        assertEquals(-4, helper.eval("-2 ^ 2"))
        assertEquals(2.5, helper.eval("10 / 4"))
        assertEquals(126, helper.eval("5! + 12 / 2"))
        // 2 + 3 + 11 + 9.5 - 5 = 20.5.
        assertEquals(20.5, helper.eval("max(1, 2) + min(3, 4) + sum(5, 6) + avg(9, 10) - 5"))
        assertEquals(5.24, helper.eval("round_decimal(5.236, 2)"))
        assertEquals(3.5, helper.evalDouble("7 / 2"))
        // evalInt drops the fraction, so 3.5 becomes 3, not 4.
        assertEquals(3, helper.evalInt("7 / 2"))
    }

    @Test
    fun comparisonsAndBooleansChooseTheTernaryBranch() {
        assertEquals("yes", helper.eval("5.0 > 3.0 ? \"yes\" : \"no\""))
        // A number never equals a boolean; there is no coercion between them.
        assertEquals(false, helper.eval("1 == true"))
        assertEquals(true, helper.eval("true and !false && 2 <= 2"))
        // Only the branch taken is evaluated, so the undefined name on the other side is no fault.
        assertEquals(1, helper.eval("null == null ? 1 : missing * 2"))
        assertEquals(listOf<Any>(true, false), helper.eval(listOf("3 >= 3", "\"a\" != \"a\" or 2 < 1")))
    }

    @Test
    fun stringAndDateFunctions() {
        assertEquals("ab10-C", helper.eval("concat(\"ab\", string(10), \"-\", toupper(\"c\"))"))
        assertEquals("ef", helper.eval("right(tolower(\"ABCDEF\"), 2)"))
        assertEquals(0, helper.eval("length(default_value(null, \"\"))"))
        assertEquals(5, helper.eval("str2number(\"2.5\") * 2"))
        // Counts across a month end: three days.
        assertEquals(3, helper.eval("daysdiff(\"2024-01-30\", \"2024-02-02\")"))
    }

    @Test
    fun faultyFormulasGiveNullOrABatchPlaceholder() {
        // A failed evaluation yields null rather than throwing.
        assertNull(helper.eval("1 / 0"))
        assertNull(helper.eval("\"a\" + 1"))
        assertNull(helper.eval("Table.field * 2"))
        assertNull(helper.evalDouble("(1 + 2"))
        // In a batch a failed formula becomes an empty string, so the other results keep their
        // positions.
        assertEquals(listOf<Any>("", 2), helper.eval(listOf("1 +", "2")))
    }
}
