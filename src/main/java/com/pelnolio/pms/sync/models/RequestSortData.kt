package com.pelnolio.pms.sync.models

/**
 * How many items of a module hang under a request and when the newest of them changed.
 * lastUpdatedAt is in DateHelper.UTC_WITH_MILLIS form, so it orders as text.
 */
data class RequestSortData(
        val requestId: Int,
        val count: Int = 0,
        val lastUpdatedAt: String? = null
)
