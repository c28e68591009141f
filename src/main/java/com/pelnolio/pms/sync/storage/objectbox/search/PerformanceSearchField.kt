/*
 * Adds one condition per field to a progress query: the field's column name and value go to
 * containsOr over the stored flexible-columns property.
 */
package com.pelnolio.pms.sync.storage.objectbox.search

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Progress_
import com.pelnolio.pms.sync.storage.objectbox.containsOr
import io.objectbox.query.QueryBuilder

/**
 * One searched field of the performance search: the value of a flexible column of the progress.
 * Each field is a condition of its own, so a progress must match every field.
 */
class PerformanceSearchField(val column: String, val value: Any) {

    /**
     * Returns the builder that containsOr hands back, so calls for several fields chain onto one
     * query.
     */
    fun addFilter(state: AppState, builder: QueryBuilder<Progress>, isFirst: Boolean): QueryBuilder<Progress> =
        builder.containsOr(Progress_.flexibleColumns, column, value)
}
