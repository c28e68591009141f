/*
 * Gives the scope module its Retrofit calls. PictureRoute's uploads use the two upload factories,
 * RemovableRoute.remove uses removeCall, and the inherited operations use the rest, each getting
 * back an unsent call.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.Subproject
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Binds the generic route operations to the scope endpoints of routes.
 */
class ScopeRoutes(
    credentials: String,
    subproject: Subproject?
) : PictureRoute<Scope>(credentials, subproject) {

    override fun createCall(item: Scope) = routes.createScope(credentials, item, defaultParams())

    /**
     * A scope with imageableId 2 takes photos at scopes/2/pictures; a null imageableId throws at
     * !!.
     */
    override fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadPhoto(credentials, "scopes", picture.imageableId!!, filePart, commentBody, params)

    override fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody) =
            routes.uploadSignature(credentials, "scopes", picture.imageableId!!, filePart, commentBody, params)

    override fun fetchCall(query: MutableMap<String, String>) = routes.getScopes(credentials, buildFilterParams(query))

    /**
     * Sends only the id, with no defaultParams and no filters.
     */
    override fun getCall(id: Int) = routes.getScope(credentials, id)

    override fun getCall(id: Int, query: MutableMap<String, String>) = routes.getScope(credentials, id, buildFilterParams(query))

    override fun removeCall(item: Scope) = routes.destroyScope(credentials, item.id, defaultParams())

    /**
     * item becomes the request body while id chooses the URL.
     */
    override fun updateCall(id: Int, item: Scope) = routes.updateScope(credentials, id, item, defaultParams())
}
