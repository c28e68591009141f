/*
 * Uploads the pictures, picture comments and signatures of an edited model through its route, and
 * dispatches a store action for each result. syncPictures collects items from the model and from
 * template columns in the state into three sets. It then starts one chain per set, and each chain
 * sends one item at a time, moving to the next only when that item's callback fires. Subclasses
 * supply contentType and getRoute.
 */
package br.com.pelnolio.pms.middlewares.rest.base

import android.content.Context
import android.util.Log

import br.com.pelnolio.pms.models.payloads.UploadedPicturePayload

import com.github.raulccabreu.redukt.actions.Action
import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.api.pms.api.routes.UpdateableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model

import java.util.Locale

@Suppress("EXPERIMENTAL_API_USAGE")
abstract class PictureUploadMiddleware<T : Model>(
    context: Context
) : SignedInRestMiddleware(context) {
    private val tag = PictureUploadMiddleware::class.java.simpleName

    // region REQUIRE
    open fun getActionName(prefix: String) = "${prefix.toUpperCase(Locale.ROOT)}_${contentType.toUpperCase(Locale.ROOT)}"
    abstract val contentType: String
    abstract fun getRoute(state: AppState): UpdateableRoute<T>
    // endregion

    fun syncPictures(state: AppState, flexible: T) {
        // Only FlexibleEditable models carry pictures and signatures, so any other model is
        // skipped without a log.
        if (flexible !is FlexibleEditable) return

        val route = getRoute(state)
        // The sending helpers below all take a PictureRoute, so for any other route syncing ends
        // here.
        if (route !is PictureRoute<T>) return

        // These are sets, so a Picture equal to one already queued from the model is not queued
        // again from the state.
        val picturesQueue = mutableSetOf<Picture>()
        val picturesCommentsQueue = mutableSetOf<Picture>()
        val signaturesQueue = mutableSetOf<Picture>()

        if (flexible.isLocalCreated) {
            Log.e(tag, "Cannot sync pictures for a new ${flexible::class.java.simpleName}")
            return
        }

        picturesQueue.addAll(flexible.pictures)
        picturesCommentsQueue.addAll(flexible.pictures)
        signaturesQueue.addAll(flexible.signatures)
        // Pictures taken in picture and signature columns are held in the state, by uuid.
        state.templateColumns(flexible.eavTemplateId ?: 0).forEach { column ->
            val pictures = state.getPictures(flexible, column.description ?: return@forEach)
            // Columns whose type is described as "signature" feed only the signature queue; every
            // other column feeds both the picture and comment queues.
            if (state.columnTypes[column.columnTypeId]?.description == "signature") signaturesQueue.addAll(pictures)
            else {
                picturesQueue.addAll(pictures)
                picturesCommentsQueue.addAll(pictures)
            }
        }

        syncPictures(route, picturesQueue)
        syncPictureComments(route, picturesCommentsQueue)
        syncSignatures(route, signaturesQueue)
    }

    // region Pictures
    private fun syncPictures(
        route: PictureRoute<T>,
        picturesQueue: MutableSet<Picture>
    ){
        if (picturesQueue.isEmpty()) {
            return
        }
        // The callback removes the finished picture and recurses on what is left. If remove
        // returns false because the picture is already gone, the queue is cleared, so a repeated
        // callback ends the chain instead of starting it again.
        syncPicture(picturesQueue.firstOrNull(), route) { pic ->
            if (picturesQueue.remove(pic)) {
                syncPictures(route, picturesQueue)
            } else {
                picturesQueue.clear()
            }
        }
    }

    private fun syncPicture(pic: Picture?, route: PictureRoute<T>, callback: ((Picture) -> Unit)) {
        if (pic == null) return
        uploadPicture(
            "UPLOAD_PICTURE_STARTED", route, pic, { action, picture ->
                dispatchPictureResult(action, picture)
                // A "start" result is only dispatched, and the chain waits for a later result
                // before it moves on.
                if (action != "start") {
                    callback(pic)
                }
            }, {
                // The second callback also advances the chain, so the next picture is sent
                // whichever callback is called.
                callback(pic)
            }
        )
    }
    // endregion

    // region Picture Comments
    private fun syncPictureComments(
        route: PictureRoute<T>,
        picturesCommentsQueue: MutableSet<Picture>
    ) {
        if (picturesCommentsQueue.isEmpty()) {
            return
        }
        // This is the same one-at-a-time chain as for pictures, here saving each picture's
        // comment.
        syncPictureComment(picturesCommentsQueue.firstOrNull(), route) { pic ->
            if (picturesCommentsQueue.remove(pic)) {
                syncPictureComments(route, picturesCommentsQueue)
            } else {
                picturesCommentsQueue.clear()
            }
        }
    }

    private fun syncPictureComment(pic: Picture?, route: PictureRoute<T>, callback: ((Picture) -> Unit)) {
        if (pic == null) return
        updatePictureComment(
            "SAVE_PICTURE_COMMENT_DEP", route, pic, { action, picture ->
                dispatchPictureResult(action, picture)
                if (action != "start") {
                    callback(pic)
                }
            }, {
                callback(pic)
            }
        )
    }
    // endregion

    // region Signatures
    private fun syncSignatures(
        route: PictureRoute<T>,
        signaturesQueue: MutableSet<Picture>
    ) {
        if (signaturesQueue.isEmpty()) {
            return
        }
        // This is the same chain over signatures, and their results go to the signature
        // dispatcher.
        syncSignature(signaturesQueue.firstOrNull(), route) { signature ->
            if (signaturesQueue.remove(signature)) {
                syncSignatures(route, signaturesQueue)
            } else {
                signaturesQueue.clear()
            }
        }
    }

    private fun syncSignature(signature: Picture?, route: PictureRoute<T>, callback: ((Picture) -> Unit)) {
        if (signature == null) return
        uploadSignature(
            "UPLOAD_SIGNATURE_STARTED", route, signature, { action, sign ->
                dispatchSignatureResult(action, sign)
                if (action != "start") {
                    callback(signature)
                }
            }, {
                callback(signature)
            }
        )
    }
    // endregion

    // region Dispatchers
    fun dispatchPictureResult(action: String, picture: Picture) {
        // Maps a result string to a store action, and any other string dispatches nothing. Only
        // success wraps the picture in UploadedPicturePayload.
        when (action) {
            "start" -> dispatch(Action("UPLOAD_PICTURE_STARTED", picture))
            "success" -> dispatch(Action("UPLOAD_PICTURE_SUCCESS", UploadedPicturePayload(picture)))
            "retry" -> dispatch(Action("UPLOAD_PICTURE_RETRY", picture))
            "error" -> dispatch(Action("UPLOAD_PICTURE_FAILED", picture))
        }
    }

    /**
     * This is the same mapping for signatures, except that success sends the signature itself.
     */
    fun dispatchSignatureResult(action: String, signature: Picture) {
        when (action) {
            "start" -> dispatch(Action("UPLOAD_SIGNATURE_STARTED", signature))
            "success" -> dispatch(Action("UPLOAD_SIGNATURE_SUCCESS", signature))
            "retry" -> dispatch(Action("UPLOAD_SIGNATURE_RETRY", signature))
            "error" -> dispatch(Action("UPLOAD_SIGNATURE_FAILED", signature))
        }
    }
    // endregion
}
