/*
 * Gives the progress history module its Retrofit calls. As a RemovableRoute without pictures, it
 * has no upload factories; remove enqueues removeCall, and the other factories serve the inherited
 * operations.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.Subproject

/**
 * Binds the generic route operations to the progress history endpoints of routes.
 */
class ProgressHistoryRoutes(
    credentials: String,
    subproject: Subproject?
) : RemovableRoute<ProgressHistory>(credentials, subproject) {

    /**
     * The new record travels as the request body, with defaultParams as query parameters.
     */
    override fun createCall(item: ProgressHistory) = routes.createProgressHistory(credentials, item, defaultParams())

    override fun fetchCall(query: MutableMap<String, String>) = routes.getProgressHistories(credentials, buildFilterParams(query))

    override fun getCall(id: Int) = routes.getProgressHistory(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getProgressHistory(credentials, id, buildFilterParams(query))

    /**
     * The record is found by item.id alone; the rest of item isn't sent.
     */
    override fun removeCall(item: ProgressHistory) = routes.destroyProgressHistory(credentials, item.id, defaultParams())

    override fun updateCall(id: Int, item: ProgressHistory) = routes.updateProgressHistory(credentials, id, item, defaultParams())
}
