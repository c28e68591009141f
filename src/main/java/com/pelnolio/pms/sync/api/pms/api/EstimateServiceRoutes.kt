/*
 * Hands the estimate service module's Retrofit calls to the shared route classes, which enqueue
 * them. The upload factories feed PictureRoute's uploads, removeCall feeds RemovableRoute.remove,
 * and the other factories serve the inherited operations.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Subproject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Binds the generic route operations to the estimate service endpoints of routes.
 */
class EstimateServiceRoutes(
    credentials: String,
    subproject: Subproject?
) : PictureRoute<EstimateService>(credentials, subproject) {

    override fun createCall(item: EstimateService) = routes.createEstimateService(credentials, item, defaultParams())

    /**
     * The type segment must match the resource name in Routes. An imageableId of 12 posts to
     * estimate_services/12/pictures; a null one throws at !! before any call is made.
     */
    override fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadPhoto(credentials, "estimate_services", picture.imageableId!!, filePart, commentBody, params)

    override fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadSignature(credentials, "estimate_services", picture.imageableId!!, filePart, commentBody, params)

    override fun fetchCall(query: MutableMap<String, String>) = routes.getEstimateServices(credentials, buildFilterParams(query))

    /**
     * Without a query, this overload sends no filter or subproject parameters at all.
     */
    override fun getCall(id: Int) = routes.getEstimateService(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getEstimateService(credentials, id, buildFilterParams(query))

    /**
     * Only item.id reaches the server, with defaultParams as the query string.
     */
    override fun removeCall(item: EstimateService) = routes.destroyEstimateService(credentials, item.id, defaultParams())

    override fun updateCall(id: Int, item: EstimateService) = routes.updateEstimateService(credentials, id, item, defaultParams())
}
