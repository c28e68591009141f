/*
 * Finds matrix lookups in formula text with one regular expression and turns each match into a
 * MatrixLookup that holds the call text, the matrix number and the two axis arguments.
 */
package com.pelnolio.pms.sync.models

/**
 * One matrix lookup written in a formula as MATRIX(matrixId, "column axis", "row axis"). expression
 * is the whole call as written, so the caller can replace it by the cell value.
 */
data class MatrixLookup(
        val expression: String? = null,
        val matrixId: Int? = null,
        val columnAxis: String? = null,
        val rowAxis: String? = null
) {
    companion object {
        /**
         * Case is ignored and blanks are allowed around every part. An axis is either a quoted
         * string, kept with its quotes, or bare text without commas or parentheses, so MATRIX(3,
         * "Size", B) gives 3, "Size" with quotes, and B.
         */
        private val LOOKUP = Regex("""MATRIX\s*\(\s*(\d+)\s*,\s*("[^"]*"|[^,()]*)\s*,\s*("[^"]*"|[^,()]*)\s*\)""", RegexOption.IGNORE_CASE)

        // Every lookup in the equation, in order of appearance
        fun build(equation: String): List<MatrixLookup> = LOOKUP.findAll(equation).map {
            // trim drops the blanks that bare text takes in before a comma. toIntOrNull returns
            // null only when the digits overflow an Int, since the group matches digits alone.
            MatrixLookup(
                    expression = it.value,
                    matrixId = it.groupValues[1].toIntOrNull(),
                    columnAxis = it.groupValues[2].trim(),
                    rowAxis = it.groupValues[3].trim()
            )
        }.toList()
    }
}
