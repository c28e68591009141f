/*
 * Uploads a record's local image file as a multipart request. uploadPicture and uploadSignature
 * build the same three pieces (query parameters, the file part and the comment part) and pass them
 * to the subclass's factory, which picks the module's path. updatePictureComment changes only the
 * comment and finds the picture by uuid.
 */
package com.pelnolio.pms.sync.api.pms.api.routes

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.base.Model
import java.io.File
import java.net.URLConnection
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call

/**
 * A module whose records carry pictures and signatures. Uploads send the local file with its
 * comment; every HTTP error status and network failure reaches error.
 */
abstract class PictureRoute<T : Model>(
        credentials: String,
        subproject: Subproject?
) : RemovableRoute<T>(credentials, subproject) {

    abstract fun uploadPhotoCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody): Call<Picture>

    abstract fun uploadSignatureCall(picture: Picture, params: MutableMap<String, String>, filePart: MultipartBody.Part, commentBody: RequestBody): Call<Picture>

    fun uploadPicture(picture: Picture, success: (Picture?) -> Unit, error: (HttpNotification) -> Unit) {
        uploadPhotoCall(picture, uploadParams(picture), filePart(picture), commentBody(picture))
                .enqueue(handleResult(success, error, error))
    }

    fun uploadSignature(picture: Picture, success: (Picture?) -> Unit, error: (HttpNotification) -> Unit) {
        uploadSignatureCall(picture, uploadParams(picture), filePart(picture), commentBody(picture))
                .enqueue(handleResult(success, error, error))
    }

    fun updatePictureComment(picture: Picture, success: (Picture?) -> Unit, error: (HttpNotification) -> Unit) {
        routes.updatePictureComment(credentials, picture.uuid ?: "", picture.comment ?: "", defaultParams())
                .enqueue(handleResult(success, error, error))
    }

    private fun uploadParams(picture: Picture): MutableMap<String, String> {
        // Starts from defaultParams and adds uuid and eav_column_id only when they are set, so
        // null fields never appear as parameters.
        val params = defaultParams()
        picture.uuid?.let { params["uuid"] = it }
        picture.eavColumnId?.let { params["eav_column_id"] = it.toString() }
        return params
    }

    private fun filePart(picture: Picture): MultipartBody.Part {
        val file = File(picture.localFilePath ?: "")
        // The MIME type comes from the file name's extension, so photo.png gives image/png; names
        // it can't place fall back to image/jpeg.
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "image/jpeg"
        // The part is named file and carries the file's name. asRequestBody reads the file when
        // the request is written, so the file must still exist when the upload runs.
        return MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(type.toMediaType()))
    }

    /**
     * A null comment is sent as an empty text/plain part rather than left out.
     */
    private fun commentBody(picture: Picture): RequestBody = (picture.comment ?: "").toRequestBody("text/plain".toMediaType())
}
