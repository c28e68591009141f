/*
 * Adds inclusive date comparisons and substring matches against JSON-like text to ObjectBox query
 * builders.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.commons.utils.iterate
import io.objectbox.Property
import io.objectbox.query.QueryBuilder
import java.util.Date

fun <T> QueryBuilder<T>.greaterOrEqual(property: Property<T>, date: Date) =
        this.greater(property, date)?.or()?.equal(property, date)

fun <T> QueryBuilder<T>.lessOrEqual(property: Property<T>, date: Date) =
        this.less(property, date)?.or()?.equal(property, date)

/**
 * Matches the value quoted, or unquoted before a comma or closing brace. For column id and value
 * 5, this matches "id":"5", "id":5, or "id":5}.
 */
fun <T> QueryBuilder<T>.containsOr(property: Property<T>, column: String, value: Any) =
        this.contains(property, "\"$column\":\"$value\"").or()
                .contains(property, "\"$column\":$value,").or()
                .contains(property, "\"$column\":$value}")

fun <T> QueryBuilder<T>.containsMany(property: Property<T>, column: String, values: List<Any>): QueryBuilder<T> {
    var builder = this
    values.iterate({ value -> builder = builder.containsOr(property, column, value) }, { builder = builder.or() })
    return builder
}
