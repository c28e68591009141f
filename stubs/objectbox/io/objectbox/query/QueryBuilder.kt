// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Conditions are evaluated on the stored rows.
package io.objectbox.query

import io.objectbox.Property
import io.objectbox.StoredObject
import java.util.Date

internal typealias Row = Map<Int, Any?>

/**
 * Builds a query. Conditions added one after another must all hold (AND). or() and and() join the
 * last condition with the next one, so a.or().b.c means (a OR b) AND c.
 */
class QueryBuilder<T> internal constructor(private val source: () -> List<StoredObject<T>>) {
    private val conditions = mutableListOf<(Row) -> Boolean>()
    private val orders = mutableListOf<Comparator<Row>>()
    private var combineWithOr: Boolean? = null

    // The builder stays usable after build() here, while ObjectBox closes it on build, so any
    // later call on it throws.
    fun build(): Query<T> {
        check(combineWithOr == null) { "Incomplete logic condition: or()/and() without a following condition" }
        val all = conditions.toList()
        val order = orders.reduceOrNull { first, next -> first.thenComparing(next) }
        return Query(source, { row -> all.all { it(row) } }, order)
    }

    fun or() = combine(true)

    fun and() = combine(false)

    fun order(property: Property<T>): QueryBuilder<T> {
        orders.add(comparator(property))
        return this
    }

    fun orderDesc(property: Property<T>): QueryBuilder<T> {
        orders.add(comparator(property).reversed())
        return this
    }

    fun equal(property: Property<T>, value: Long) = add { row -> number(row, property)?.toLong() == value }

    fun equal(property: Property<T>, value: Boolean) = equal(property, if (value) 1L else 0L)

    fun equal(property: Property<T>, value: Date) = equal(property, value.time)

    /**
     * Case-insensitive, as the two-argument string conditions are.
     */
    fun equal(property: Property<T>, value: String) =
        add { row -> (row[property.id] as? String)?.equals(value, ignoreCase = true) == true }

    fun greater(property: Property<T>, value: Date) = add { row ->
        number(row, property)?.let { it.toLong() > value.time } == true
    }

    fun less(property: Property<T>, value: Date) = add { row ->
        number(row, property)?.let { it.toLong() < value.time } == true
    }

    fun `in`(property: Property<T>, values: IntArray) = add { row ->
        number(row, property)?.let { number -> values.any { it.toLong() == number.toLong() } } == true
    }

    /**
     * Case-insensitive substring match.
     */
    fun contains(property: Property<T>, value: String) =
        add { row -> (row[property.id] as? String)?.contains(value, ignoreCase = true) == true }

    private fun combine(or: Boolean): QueryBuilder<T> {
        check(conditions.isNotEmpty()) { "No previous condition. Use or()/and() only between two conditions" }
        check(combineWithOr == null) { "Another or()/and() is already pending" }
        combineWithOr = or
        return this
    }

    private fun add(condition: (Row) -> Boolean): QueryBuilder<T> {
        val or = combineWithOr
        if (or == null) {
            conditions.add(condition)
        } else {
            val last = conditions.removeAt(conditions.size - 1)
            conditions.add(if (or) { row -> last(row) || condition(row) } else { row -> last(row) && condition(row) })
            combineWithOr = null
        }
        return this
    }

    private fun number(row: Row, property: Property<T>) = row[property.id] as? Number

    /**
     * Missing values sort first; strings compare case-insensitively.
     */
    private fun comparator(property: Property<T>) = Comparator<Row> { a, b ->
        val x = a[property.id]
        val y = b[property.id]
        when {
            x == null || y == null -> if (x == null) (if (y == null) 0 else -1) else 1
            x is String && y is String -> x.compareTo(y, ignoreCase = true)
            x is Number && y is Number -> x.toDouble().compareTo(y.toDouble())
            else -> x.toString().compareTo(y.toString())
        }
    }
}
