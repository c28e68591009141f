/*
 * Restricts a Request query to the given status ids and to requests not pending confirmation. A
 * null builder is left unchanged.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Request_
import io.objectbox.query.QueryBuilder

internal class RequestStatusFilter(val statusId: IntArray): (QueryBuilder<Request>?) -> Unit {

    override fun invoke(builder: QueryBuilder<Request>?) {
        builder?.`in`(Request_.requestStatusId, statusId)
            ?.and()?.equal(Request_.pendingConfirm, false)
    }

}
