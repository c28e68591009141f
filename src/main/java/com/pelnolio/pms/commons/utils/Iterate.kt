/*
 * Runs an action per element with a separator action between them, like joinToString for side
 * effects; an empty list calls neither.
 */
package com.pelnolio.pms.commons.utils

// Calls each for every element and between once between two neighbours: [a, b] gives a, between, b
fun <T> List<T>.iterate(each: (T) -> Unit, between: () -> Unit) {
    forEachIndexed { index, item ->
        if (index > 0) between()
        each(item)
    }
}
