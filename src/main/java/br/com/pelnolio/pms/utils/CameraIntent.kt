/*
 * Lets the user take a photo or pick an image from a gallery, then shrinks the result on a
 * background thread and hands the file to a callback. openImageIntent starts the CHOOSING_IMAGE
 * async state, creates the camera's output file and opens one chooser for both sources.
 * handleTakeFileResult must then get that activity's result in the same process, because the
 * camera's output path lives only in lastPicturePath. Results end CHOOSING_IMAGE either at once or
 * after the resize thread finishes.
 */
package br.com.pelnolio.pms.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import com.pelnolio.pms.commons.utils.FileUtil
import com.pelnolio.pms.commons.utils.ImgUtil
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.concurrent.thread

object CameraIntent {

    /**
     * Request code matched in handleTakeFileResult; a result with any other code is ignored but
     * still ends CHOOSING_IMAGE.
     */
    private const val ADD_PHOTO_INTENT = 2
    /**
     * Absolute path of the file the camera was told to write to, held only in memory and shared by
     * both public methods; empty when no file could be made.
     */
    private var lastPicturePath = ""

    @JvmStatic
    fun openImageIntent(activity: Activity) {
        ActionCreator.getInstance().startAsync("CHOOSING_IMAGE")
        val cameraIntents: MutableList<Parcelable> = ArrayList()
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera entry is offered only when some app handles image capture; otherwise the
        // chooser lists only gallery targets.
        if (captureIntent.resolveActivity(activity.packageManager) != null) {
            cameraIntents.add(captureIntent)
        }
        var photoFile: File? = null
        // An earlier capture's path is not kept for this one.
        lastPicturePath = ""
        try {
            photoFile = FileUtil.createImageFile(activity, UUID.randomUUID().toString())
        } catch (e: IOException) {
            Log.e(CameraIntent::class.java.name, e.message.toString())
        }
        if (photoFile != null) {
            // The camera app writes into this private file through a content Uri from the app's
            // FileProvider, whose authority is the package name plus .provider.
            FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", photoFile).also { outputFileUri ->
                lastPicturePath = photoFile.absolutePath
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                activity.setResult(Activity.RESULT_OK, captureIntent)
            }
        }
        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT
        // The gallery request is the chooser's main intent and the camera intent rides along as an
        // extra initial option, so one dialog offers both.
        val chooserIntent = Intent.createChooser(galleryIntent, activity.getString(R.string.camera_or_gallery))
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())
        activity.startActivityForResult(chooserIntent, ADD_PHOTO_INTENT)
    }

    fun handleTakeFileResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?, callback: (picture: File) -> Unit) {
        if (requestCode != ADD_PHOTO_INTENT) {
            ActionCreator.getInstance().completeAsync("CHOOSING_IMAGE")
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            ActionCreator.getInstance().completeAsync("CHOOSING_IMAGE")
            return
        }
        // isGalleryPick is true only when the result has a data Uri and its action is not image
        // capture. A camera shot goes to the else branch.
        val isGalleryPick = if (data == null || data.data == null) {
            true
        } else {
            val action = data.action
            action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }.not()
        if (isGalleryPick) {
            try {
                // A new image file is made from the picked Uri's path and that file is resized; a
                // Uri that yields no path ends CHOOSING_IMAGE with no callback.
                val selectedPath = data?.data?.let { FileUtil.getPath(context, it) }
                selectedPath?.let {
                    reduceFileSize(FileUtil.createImageFile(context, File(it)), callback)
                } ?: ActionCreator.getInstance().completeAsync("CHOOSING_IMAGE")
            } catch (e: NullPointerException) {
                Log.e(CameraIntent::class.java.name, "Failed to load", e)
                ActionCreator.getInstance().completeAsync("CHOOSING_IMAGE")
            }
        } else {
            // The camera wrote to lastPicturePath. Scanning registers that file with the media
            // store, and the listener runs on a scanner thread. Without a path (no file could be
            // made, or the process started again) there is no photo to take.
            if (lastPicturePath.isEmpty()) {
                ActionCreator.getInstance().completeAsync("CHOOSING_IMAGE")
                return
            }
            MediaScannerConnection.scanFile(context, arrayOf(lastPicturePath), null,
                    MediaScannerConnection.OnScanCompletedListener { path: String?, _: Uri ->
                        try {
                            val file = File(path)
                            reduceFileSize(file, callback)
                        } catch (e: NullPointerException) {
                            Log.e(CameraIntent::class.java.name, "Failed to load", e)
                            ActionCreator.getInstance().completeAsync("CHOOSING_IMAGE")
                        }
                    }
            )
        }
    }

    /**
     * Runs on a new thread, so the callback runs off the main thread. It is called only when
     * ImgUtil returns a file, but CHOOSING_IMAGE is completed either way.
     */
    private fun reduceFileSize(file: File, callback: (picture: File) -> Unit) {
        thread {
            ImgUtil.reduceFileSize(file, 4.9)?.let {
                callback(it)
            }
            ActionCreator.getInstance().completeAsync("CHOOSING_IMAGE")
        }
    }

}
