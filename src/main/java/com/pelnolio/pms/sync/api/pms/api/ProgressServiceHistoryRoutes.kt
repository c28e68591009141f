/*
 * Gives the progress service history module its Retrofit calls. It is a RemovableRoute with no
 * pictures, so remove enqueues removeCall and the other factories serve the inherited operations.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.Subproject

/**
 * Binds the generic route operations to the progress service history endpoints of routes.
 */
class ProgressServiceHistoryRoutes(
    credentials: String,
    subproject: Subproject?
) : RemovableRoute<ProgressServiceHistory>(credentials, subproject) {

    override fun createCall(item: ProgressServiceHistory) = routes.createProgressServiceHistory(credentials, item, defaultParams())

    /**
     * buildFilterParams turns the caller's query into the query string of the list call.
     */
    override fun fetchCall(query: MutableMap<String, String>) = routes.getProgressServiceHistories(credentials, buildFilterParams(query))

    /**
     * This overload adds no query parameters.
     */
    override fun getCall(id: Int) = routes.getProgressServiceHistory(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getProgressServiceHistory(credentials, id, buildFilterParams(query))

    /**
     * Removal sends only item.id and defaultParams.
     */
    override fun removeCall(item: ProgressServiceHistory) = routes.destroyProgressServiceHistory(credentials, item.id, defaultParams())

    override fun updateCall(id: Int, item: ProgressServiceHistory) = routes.updateProgressServiceHistory(credentials, id, item, defaultParams())
}
