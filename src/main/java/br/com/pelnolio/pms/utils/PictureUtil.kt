/*
 * Saves signature image bytes into files named by a UUID and builds Picture records for them. It
 * also merges lists of Picture records so that local file paths survive when a newer list replaces
 * an older one. Saving goes through createSignatureFile, which turns an IOException into null, and
 * then FileUtil.saveFileToDisk. Any failure along the way yields null rather than an exception.
 * Both merge functions match pictures by uuid.
 */
package br.com.pelnolio.pms.utils

import android.content.Context
import android.util.Log
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.payloads.SignaturePayload
import com.pelnolio.pms.commons.utils.FileUtil
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.io.File
import java.io.IOException
import java.util.UUID

class PictureUtil private constructor() {

    companion object {

        /**
         * Unpacks a signature payload and delegates to the overload below. Returns null when the
         * payload carries no signature bytes.
         */
        fun saveSignatureDep(
            context: Context,
            payload: SignaturePayload<out FlexibleEditable>
        ): Picture? {
            val signature = payload.signatureBytes ?: return null

            return payload.content.let {
                saveSignatureDep(
                    context,
                    it,
                    payload.column,
                    signature,
                    payload.name
                )
            }
        }

        fun saveSignatureDep(
            context: Context,
            flexible: FlexibleEditable,
            eavColumn: EavColumn,
            signatureBytes: ByteArray,
            nameFunction: String
        ): Picture? {
            // The same random UUID is used as the file name and as the Picture's uuid, so
            // saveSignatureToFile can later recreate the same file from the Picture.
            val uuid = UUID.randomUUID().toString()

            val imageFile = createSignatureFile(context, uuid) ?: return null

            // The Picture is built before the bytes are written, but it is returned only if the
            // write succeeds; otherwise the caller gets null.
            val imagePicture = Picture.new(
                DpmsApplication.redukt.state,
                flexible,
                eavColumn,
                imageFile,
                uuid,
                nameFunction,
                true
            )

            if (FileUtil.saveFileToDisk(imageFile, signatureBytes)) {
                return imagePicture
            }

            return null
        }

        /**
         * Writes bytes into the file named by an existing Picture's uuid. Returns null when the
         * uuid is missing, the file cannot be created or the write fails.
         */
        fun saveSignatureToFile(
            context: Context,
            signatureBytes: ByteArray,
            signature: Picture
        ): File? {

            val fileName = signature.uuid ?: return null
            val imageFile = createSignatureFile(context, fileName) ?: return null

            if (FileUtil.saveFileToDisk(imageFile, signatureBytes)) {
                return imageFile
            }

            return null
        }

        private fun createSignatureFile(context: Context, uuidFileName: String): File? {
            return try {
                FileUtil.createImageFile(context, uuidFileName)
            } catch (ex: IOException) {
                // Logs with the class name as tag and returns null, so each caller falls through
                // to its own null return.
                Log.e(PictureUtil::class.java.name, ex.message.toString())
                null
            }
        }

        /**
         * The result holds every uuid from both lists, with new entries replacing old ones, but
         * any uuid present in the old list keeps the old localFilePath. Example: old {a:/p1,
         * b:/p2} and new {b:null, c:null} give a with /p1, new b with /p2, and c with null. Order
         * is old keys first, then uuids found only in the new list.
         */
        fun mergePicsLocalPath(oldPictures: List<Picture>?, newPictures: List<Picture>): List<Picture> {
            val map = oldPictures?.associateBy { it.uuid }?.toMutableMap() ?: mutableMapOf()
            val newPicMap = newPictures.associateBy { it.uuid }
            map.putAll(newPicMap)

            oldPictures?.forEach {
                val picToUpdate = map[it.uuid] ?: return@forEach
                map[it.uuid] = picToUpdate.copy(localFilePath = it.localFilePath)
            }

            return map.values.toMutableList()
        }

        /**
         * Unlike mergePicsLocalPath, keeps only the new pictures, in their order. Each takes
         * localFilePath from the first old picture with the same uuid, or keeps its own when none
         * matches or the old list is null.
         */
        fun mergePictureFields(
            oldPictures: List<Picture>?,
            newPictures: List<Picture>
        ): List<Picture> {
            val list = mutableListOf<Picture>()

            newPictures.forEach { newPic ->
                val oldPic = if (oldPictures != null) {
                    oldPictures.firstOrNull { it.uuid == newPic.uuid }
                        ?: newPic
                }
                else newPic

                list.add(newPic.copy(localFilePath = oldPic.localFilePath))
            }

            return list
        }
    }
}
