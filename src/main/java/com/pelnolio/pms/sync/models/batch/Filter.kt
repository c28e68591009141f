/*
 * Turns a page number into offset and limit: page 2 with max 50 skips 100 rows and reads 50.
 */
package com.pelnolio.pms.sync.models.batch

/**
 * What a feed loads from the local store: the module (its AppState name), optionally the items
 * of one request, a page at a time.
 */
data class Filter(
    val name: String = "",
    val requestId: Int? = null,
    val page: Int = 0,
) {
    // Rows to skip for this page when a page holds max rows
    fun offset(max: Long): Long = page * max

    /**
     * Ignores page; every page reads max rows.
     */
    fun limit(max: Long): Long = max
}
