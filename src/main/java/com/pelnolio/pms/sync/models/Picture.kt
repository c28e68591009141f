/*
 * Picture is an image record exchanged with a server. Jackson maps it with snake_case keys and a
 * fixed millisecond timestamp pattern. The class is immutable apart from _id, so every change
 * returns a copy. Companion new builds a locally created record and then fills in the owner and
 * file fields through the two copy helpers. Upload state is derived: uploaded means width is set,
 * and uploading comes from a flag that JSON excludes.
 */
package com.pelnolio.pms.sync.models

import android.graphics.Bitmap
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.commons.utils.ImgUtil
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Identifier
import com.pelnolio.pms.sync.models.base.TouchableModel
import java.io.File
import java.io.Serializable
import java.util.Date

/**
 * _id is computed from id only at construction. A plain copy(id = …) keeps the old _id, so keeping
 * the two in step needs withId.
 */
data class Picture(
    override val id: Int = 0,
    val description: String? = null,
    @get:JsonProperty("imageable_id") val imageableId: Int? = null,
    @get:JsonProperty("imageable_type") val imageableType: String? = null,
    @get:JsonProperty("photo_file_name") val photoFileName: String? = null,
    @get:JsonProperty("photo_file_size") val photoFileSize: Int? = null,
    @get:JsonProperty("photo_content_type") val photoContentType: String? = null,
    @get:JsonProperty("file_path") val filePath: String? = null,
    @get:JsonProperty("storage_path") val storagePath: String? = null,
    val localFilePath: String? = null,
    @get:JsonProperty("photo_updated_at") @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING) val photoUpdatedAt: Date? = null,
    val width: Int? = null,
    val height: Int? = null,
    val comment: String? = null,
    val uuid: String? = null,
    @get:JsonProperty("type_value") val typeValue: String? = PICTURE_TYPE_VALUE,
    val eavColumnId: Int? = null,
    @get:JsonProperty("subproject_id") val subprojectId: Int? = null,
    @JsonIgnore val uploading: Boolean = false,
    @get:JsonProperty("updated_at") @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING) override val updatedAt: Date? = null,
    @get:JsonProperty("created_at") @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING) override val createdAt: Date? = null,
    override val active: Boolean = true,
    override val dirty: Boolean = false,
    override val new: Boolean = false,
    @get:JsonProperty("pending_destroy") override val pendingDestroy: Boolean = false,
    @get:JsonProperty("sync_error") override val syncError: Boolean = false,
    override val discard: Boolean = false,
    @JsonIgnore val isSignature: Boolean = false,
    @get:JsonProperty("ref_field_id") val refFieldId: Int? = null,
    @JsonIgnore val valueReference: String? = null,
    var _id: Long = id.toLong()
) : TouchableModel<Picture>, Serializable {

    @JsonIgnore
    fun copyWithFlexibleInfo(flexibleEditable: FlexibleEditable?): Picture {
        // Stores the owner's id and its runtime simple class name as a polymorphic reference. A
        // null owner clears both fields rather than keeping the previous ones.
        return this.copy(
            imageableId = flexibleEditable?.id,
            imageableType = flexibleEditable?.javaClass?.simpleName
        )
    }

    @JsonIgnore
    fun copyWithFileInfo(file: File?): Picture {
        // For a file at /a/b.jpg, localFilePath becomes "/a/b.jpg", and description and
        // photoFileName both become "b.jpg". A null file sets all three to null.
        return this.copy(
            localFilePath = file?.absolutePath,
            description = file?.name,
            photoFileName = file?.name
        )
    }

    @JsonIgnore
    fun withId(id: Int): Picture {
        // _id is passed explicitly because copy does not recompute its default from the new id.
        return this.copy(id = id, _id = id.toLong())
    }

    @JsonIgnore
    fun isUploading(): Boolean {
        return uploading
    }

    // JvmName gives this getter a distinct JVM name so it does not clash with the isUploaded()
    // function's signature.
    @get:JsonIgnore
    @get:JvmName("getUploadedFlag")
    val isUploaded: Boolean get() = isUploaded()

    // Renamed for the same reason as getUploadedFlag, avoiding a clash with isUploading().
    @get:JsonIgnore
    @get:JvmName("getUploadingFlag")
    val isUploading: Boolean get() = isUploading()

    @JsonIgnore
    fun isUploaded(): Boolean {
        // new leaves width null, so a freshly created picture counts as not uploaded until some
        // code sets width.
        return width != null
    }

    @JsonIgnore
    override fun touch(): Picture {
        // Marks the record as changed and clears any earlier sync error. updatedAt and the other
        // fields are left as they are.
        return this.copy(dirty = true, syncError = false)
    }

    @JsonIgnore
    fun getThumbnail(size: Int): Bitmap? {
        // Returns null without touching disk when there is no local path. The size argument goes
        // unchanged to ImgUtil.getBitmap.
        val filepath = localFilePath ?: return null
        return ImgUtil.getBitmap(File(filepath), size)
    }

    companion object {
        /**
         * This value is the constructor's default for typeValue; new switches to
         * SIGNATURE_TYPE_VALUE when isSignature is true.
         */
        const val PICTURE_TYPE_VALUE = "default"
        const val SIGNATURE_TYPE_VALUE = "signature"
        const val SYNC_START_STATUS = "start"
        const val SYNC_ERROR_STATUS = "error"
        const val SYNC_RETRY_STATUS = "retry"
        const val SYNC_SUCCESS_STATUS = "success"

        fun new(
            state: AppState,
            flexibleEditable: FlexibleEditable? = null,
            eavColumn: EavColumn? = null,
            file: File? = null,
            uuid: String = Identifier.generateUUID(),
            comment: String? = null,
            isSignature: Boolean = false,
            name: String? = null
        ): Picture {

            // The id comes from state.nextAvailableId, and comment falls back to name. Each
            // timestamp uses its own Date() call. The trailing copies overwrite the explicit nulls
            // for the owner and file fields, so description is set only when a file is given.
            return Picture(
                id = state.nextAvailableId,
                imageableId = null,
                imageableType = null,
                photoFileName = null,
                photoFileSize = null,
                photoContentType = null,
                filePath = null,
                storagePath = null,
                localFilePath = null,
                width = null,
                height = null,
                comment = comment ?: name,
                uuid = uuid,
                typeValue = if (isSignature) SIGNATURE_TYPE_VALUE else PICTURE_TYPE_VALUE,
                eavColumnId = eavColumn?.id,
                subprojectId = null,
                active = true,
                createdAt = Date(),
                updatedAt = Date(),
                photoUpdatedAt = Date(),
                pendingDestroy = false,
                discard = false,
                dirty = true,
                new = true,
                isSignature = isSignature
            ).copyWithFlexibleInfo(flexibleEditable).copyWithFileInfo(file)

        }
    }
}
