/*
 * Applies a list of search fields to a Progress query, then limits results to progresses whose
 * request id is in the given array.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Progress_
import com.pelnolio.pms.sync.storage.objectbox.search.PerformanceSearchField
import io.objectbox.query.QueryBuilder

internal class ProgressSearchFilter(val fieldParams: List<PerformanceSearchField>, val requestIds: IntArray,
                                    val state: AppState): (QueryBuilder<Progress>) -> QueryBuilder<Progress> {

    override fun invoke(queryBuilder: QueryBuilder<Progress>): QueryBuilder<Progress> {
        var localQueryBuilder: QueryBuilder<Progress> = queryBuilder
        // Only the first field is told it comes first. Each call returns the builder that the next
        // field continues from.
        fieldParams.forEachIndexed { i, field ->
            localQueryBuilder = field.addFilter(state, localQueryBuilder, i == 0)
        }
        // With no search fields, only this request id condition applies.
        return localQueryBuilder.and().`in`(Progress_.requestId, requestIds)
    }

}
