/*
 * Gives the progress module its Retrofit calls plus cancel. The factories are enqueued by
 * PictureRoute's uploads, by RemovableRoute.remove and by the other inherited operations. cancel
 * enqueues its own call at once, so its result comes back only through the callbacks.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Subproject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Binds the generic route operations to the progress endpoints of routes.
 */
class ProgressRoutes(
    credentials: String,
    subproject: Subproject?
) : PictureRoute<Progress>(credentials, subproject) {

    override fun createCall(item: Progress) = routes.createProgress(credentials, item, defaultParams())

    /**
     * For an imageableId of 9, this posts to progresses/9/pictures; the !! throws when the picture
     * has no imageableId.
     */
    override fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadPhoto(credentials, "progresses", picture.imageableId!!, filePart, commentBody, params)

    /**
     * Targets the same record as photos, but under the signatures path.
     */
    override fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadSignature(credentials, "progresses", picture.imageableId!!, filePart, commentBody, params)

    override fun fetchCall(query: MutableMap<String, String>) = routes.getProgresses(credentials, buildFilterParams(query))

    override fun getCall(id: Int) = routes.getProgress(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getProgress(credentials, id, buildFilterParams(query))

    override fun removeCall(item: Progress) = routes.destroyProgress(credentials, item.id, defaultParams())

    /**
     * The URL id comes from the argument and the body from item; the two are not checked against
     * each other.
     */
    override fun updateCall(id: Int, item: Progress) = routes.updateProgress(credentials, id, item, defaultParams())

    /**
     * An error status (the server refused it) goes to syncError, a network failure to error.
     */
    fun cancel(
            item: Progress,
            success: (Progress?) -> Unit,
            syncError: (HttpNotification) -> Unit,
            error: (HttpNotification) -> Unit
    ) {
        // Posts to progresses/{id}/cancel with only item.id and defaultParams; the Progress in the
        // answer reaches success.
        routes.cancelProgress(credentials, item.id, defaultParams()).enqueue(handleResult(success, syncError, error))
    }
}
