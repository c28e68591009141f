/*
 * Binds each generic operation of PictureRoute to the matching request endpoint on the shared
 * routes, passing the stored credentials on every call. Create, remove, update and confirm add
 * defaultParams(), while list fetches and queried single fetches run the query through
 * buildFilterParams. Photo and signature uploads target the "requests" collection by the picture's
 * imageableId, which must be non-null or the !! throws. confirm enqueues its call asynchronously
 * and reports through handleResponse.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Subproject
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RequestRoutes(
    credentials: String,
    subproject: Subproject?
) : PictureRoute<Request>(credentials, subproject) {

    override fun createCall(item: Request) = routes.createRequest(credentials, item, defaultParams())

    override fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadPhoto(credentials, "requests", picture.imageableId!!, filePart, commentBody, params)

    override fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadSignature(credentials, "requests", picture.imageableId!!, filePart, commentBody, params)

    override fun fetchCall(query: MutableMap<String, String>) = routes.getRequests(credentials, buildFilterParams(query))

    override fun getCall(id: Int) = routes.getRequest(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getRequest(credentials, id, buildFilterParams(query))

    override fun removeCall(item: Request) = routes.destroyRequest(credentials, item.id, defaultParams())

    override fun updateCall(id: Int, item: Request) = routes.updateRequest(credentials, id, item, defaultParams())

    fun confirm(
            item: Request,
            success: (Request?) -> Unit,
            error: (HttpNotification) -> Unit
    ) {
        // A request flagged with syncError is skipped silently, so neither callback runs.
        if (item.syncError) return
        routes.confirmRequest(
                credentials, item.id, defaultParams()
        ).enqueue(handleResponse(error, success))
    }

}
