/*
 * Gives the progress service module its Retrofit calls plus cancel and done. Inherited route code
 * enqueues the factories. cancel and done enqueue their own calls at once and report through
 * callbacks rather than return values.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Subproject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Binds the generic route operations to the progress service endpoints of routes.
 */
class ProgressServiceRoutes(
    credentials: String,
    subproject: Subproject?
) : PictureRoute<ProgressService>(credentials, subproject) {

    override fun createCall(item: ProgressService) = routes.createProgressService(credentials, item, defaultParams())

    /**
     * An imageableId of 4 posts to progress_services/4/pictures; without one, !! throws before any
     * call exists.
     */
    override fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadPhoto(credentials, "progress_services", picture.imageableId!!, filePart, commentBody, params)

    override fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadSignature(credentials, "progress_services", picture.imageableId!!, filePart, commentBody, params)

    override fun fetchCall(query: MutableMap<String, String>) = routes.getProgressServices(credentials, buildFilterParams(query))

    override fun getCall(id: Int) = routes.getProgressService(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getProgressService(credentials, id, buildFilterParams(query))

    override fun removeCall(item: ProgressService) = routes.destroyProgressService(credentials, item.id, defaultParams())

    /**
     * id picks the URL and item fills the body.
     */
    override fun updateCall(id: Int, item: ProgressService) = routes.updateProgressService(credentials, id, item, defaultParams())

    /**
     * An error status (the server refused it) goes to syncError, a network failure to error.
     */
    fun cancel(
            item: ProgressService,
            success: (ProgressService?) -> Unit,
            syncError: (HttpNotification) -> Unit,
            error: (HttpNotification) -> Unit
    ) {
        // Posts to progress_services/{id}/cancel, sending only item.id plus defaultParams.
        routes.cancelProgressService(credentials, item.id, defaultParams()).enqueue(handleResult(success, syncError, error))
    }

    /**
     * Unlike cancel, done has a single error callback. handleResult gets it twice, so a request
     * the server refuses and a network failure both arrive there, and the caller can't tell them
     * apart.
     */
    fun done(
            item: ProgressService,
            success: (ProgressService?) -> Unit,
            error: (HttpNotification) -> Unit
    ) {
        // Posts to progress_services/{id}/done; the ProgressService in the answer reaches success.
        routes.doneProgressService(credentials, item.id, defaultParams()).enqueue(handleResult(success, error, error))
    }
}
