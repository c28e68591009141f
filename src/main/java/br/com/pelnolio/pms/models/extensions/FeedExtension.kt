/*
 * Sorts feeds with the most recent update first, through one private comparator. The public
 * functions only fix the element type.
 */
package br.com.pelnolio.pms.models.extensions

import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.base.Model

/**
 * Feeds show the most recently updated records first; records never updated go last.
 */
private fun <T : Model> Collection<T>.sortByLastUpdate(): List<T> =
        sortedWith(compareByDescending<T, java.util.Date?>(nullsFirst()) { it.updatedAt }.thenByDescending { it.id })

/**
 * Ties on updatedAt, including two records never updated, put the higher id first. For example,
 * ids 3 and 7 with equal dates give 7, then 3.
 */
fun Collection<Progress>.sortPerformanceFeed(): List<Progress> = sortByLastUpdate()

/**
 * Returns a new sorted list and leaves the input as it was.
 */
fun List<Request>.sortRequestFeed(): List<Request> = sortByLastUpdate()

fun List<ProgressService>.sortServiceFeed(): List<ProgressService> = sortByLastUpdate()
