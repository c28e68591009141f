/*
 * Sorts an ObjectBox query of Inspect records by inspection date, as a reusable function applied
 * to a query builder.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Inspect_
import io.objectbox.query.QueryBuilder

internal object InspectDateOrder: (QueryBuilder<Inspect>) -> QueryBuilder<Inspect> {

    override fun invoke(builder: QueryBuilder<Inspect>): QueryBuilder<Inspect> {
        return builder.order(Inspect_.inspectDate)
    }

}
