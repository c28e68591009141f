/*
 * Gives the inspection module its Retrofit calls and adds approval and rejection. The ...Call
 * factories are enqueued by the shared route classes. approve and reject build their own calls and
 * enqueue them at once through handleResult, so the answer arrives later on the callbacks, never
 * as a return value.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Subproject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Binds the generic route operations to the inspection endpoints of routes.
 */
class InspectRoutes(
    credentials: String,
    subproject: Subproject?
) : PictureRoute<Inspect>(credentials, subproject) {

    override fun createCall(item: Inspect) = routes.createInspect(credentials, item, defaultParams())

    /**
     * With an imageableId of 5, the photo posts to inspections/5/pictures; a null imageableId
     * throws at !! before anything is sent.
     */
    override fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadPhoto(credentials, "inspections", picture.imageableId!!, filePart, commentBody, params)

    override fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadSignature(credentials, "inspections", picture.imageableId!!, filePart, commentBody, params)

    /**
     * The query passes through buildFilterParams before reaching the query string.
     */
    override fun fetchCall(query: MutableMap<String, String>) = routes.getInspects(credentials, buildFilterParams(query))

    override fun getCall(id: Int) = routes.getInspect(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getInspect(credentials, id, buildFilterParams(query))

    override fun removeCall(item: Inspect) = routes.destroyInspect(credentials, item.id, defaultParams())

    /**
     * id names the record in the URL, while item is the request body.
     */
    override fun updateCall(id: Int, item: Inspect) = routes.updateInspect(credentials, id, item, defaultParams())

    /**
     * An error status (the server refused it) goes to syncError, a network failure to error.
     */
    fun approve(
            item: Inspect,
            success: (Inspect?) -> Unit,
            syncError: (HttpNotification) -> Unit,
            error: (HttpNotification) -> Unit
    ) {
        // Only item.id is sent: the action goes to inspections/{id}/approve, and the Inspect in
        // the answer reaches success.
        routes.approveInspect(credentials, item.id, defaultParams()).enqueue(handleResult(success, syncError, error))
    }

    /**
     * An error status (the server refused it) goes to syncError, a network failure to error.
     */
    fun reject(
            item: Inspect,
            success: (Inspect?) -> Unit,
            syncError: (HttpNotification) -> Unit,
            error: (HttpNotification) -> Unit
    ) {
        // Has the same shape as approve, but posts to inspections/{id}/reject.
        routes.rejectInspect(credentials, item.id, defaultParams()).enqueue(handleResult(success, syncError, error))
    }
}
