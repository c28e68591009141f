// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Each call runs over the rows stored at that time.
package io.objectbox.query

import io.objectbox.Property
import io.objectbox.StoredObject

class Query<T> internal constructor(
    private val source: () -> List<StoredObject<T>>,
    private val condition: (Row) -> Boolean,
    private val order: Comparator<Row>?
) {
    /**
     * The matching objects, in the query's order, else in key order.
     */
    fun find(): List<T> = matches().map { it.entity }

    /**
     * Skips offset matches and returns at most limit of them; a limit of 0 means no limit.
     */
    fun find(offset: Long, limit: Long): List<T> = matches().asSequence()
        .drop(offset.toInt())
        .let { if (limit > 0) it.take(limit.toInt()) else it }
        .map { it.entity }
        .toList()

    /**
     * Rows are read when property() is called, whereas ObjectBox's PropertyQuery runs the query at
     * each find call.
     */
    fun property(property: Property<T>) = PropertyQuery(matches().map { it.row[property.id] })

    private fun matches(): List<StoredObject<T>> {
        val matches = source().filter { condition(it.row) }
        return if (order == null) matches else matches.sortedWith { a, b -> order.compare(a.row, b.row) }
    }
}
