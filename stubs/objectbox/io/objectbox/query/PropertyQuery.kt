// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox.query

/**
 * The values of one property over a query's matches; null values are left out.
 */
class PropertyQuery internal constructor(private val values: List<Any?>) {
    private var distinct = false

    fun distinct(): PropertyQuery {
        distinct = true
        return this
    }

    fun findStrings(): Array<String> {
        val strings = values.filterIsInstance<String>()
        // Case-sensitive here; ObjectBox's plain distinct() folds string case.
        return (if (distinct) strings.distinct() else strings).toTypedArray()
    }
}
