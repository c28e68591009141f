/*
 * Supplies the datasheet module's calls to the route base classes. PictureRoute builds the upload
 * pieces and calls the upload factories here, RemovableRoute.remove enqueues removeCall, and each
 * factory returns an unsent Retrofit call on routes.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.Subproject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Binds the generic route operations to the datasheet endpoints of routes.
 */
class DatasheetRoutes(
    credentials: String,
    subproject: Subproject?
) : PictureRoute<Datasheet>(credentials, subproject) {

    override fun createCall(item: Datasheet) = routes.createDatasheet(credentials, item, defaultParams())

    /**
     * picture.imageableId must be set, or !! throws before any request is made; an id of 7 posts
     * to datasheets/7/pictures.
     */
    override fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadPhoto(credentials, "datasheets", picture.imageableId!!, filePart, commentBody, params)

    override fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadSignature(credentials, "datasheets", picture.imageableId!!, filePart, commentBody, params)

    /**
     * The caller's query goes through buildFilterParams before it becomes the query string.
     */
    override fun fetchCall(query: MutableMap<String, String>) = routes.getDatasheets(credentials, buildFilterParams(query))

    override fun getCall(id: Int) = routes.getDatasheet(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getDatasheet(credentials, id, buildFilterParams(query))

    override fun removeCall(item: Datasheet) = routes.destroyDatasheet(credentials, item.id, defaultParams())

    /**
     * The URL takes id, not item.id, so the caller decides which record is replaced.
     */
    override fun updateCall(id: Int, item: Datasheet) = routes.updateDatasheet(credentials, id, item, defaultParams())
}
