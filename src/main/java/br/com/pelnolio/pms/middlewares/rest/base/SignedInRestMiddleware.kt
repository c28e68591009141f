/*
 * Adds what signed-in calls share: a gate on state.signedIn, the credentials and subproject read
 * from the state, and three picture helpers. Each helper either finishes at once through onDone or
 * reports its progress through onResult.
 */
package br.com.pelnolio.pms.middlewares.rest.base

import android.content.Context

import com.pelnolio.pms.sync.api.pms.api.routes.PictureRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.base.Model

import java.io.File

/**
 * Runs only while a user is signed in; calls carry the user's credentials and the selected
 * subproject. Picture calls report "start", then "success", "retry" or "error" to onResult; a
 * picture with nothing to send goes straight to onDone.
 */
abstract class SignedInRestMiddleware(context: Context) : RoutesMiddleware(context) {

    /**
     * Returning false while signed out keeps the subclass handlers from running.
     */
    override fun canExecute(state: AppState): Boolean = state.signedIn

    fun getCredentials(state: AppState): String = state.user?.credentials ?: ""

    /**
     * May be null. The routes are handed whatever is selected.
     */
    fun getSubproject(state: AppState): Subproject? = state.subproject

    fun <T : Model> uploadPicture(actionName: String, route: PictureRoute<T>, pic: Picture,
                                  onResult: (String, Picture) -> Unit, onDone: () -> Unit) {
        // Uploaded pictures, and those whose file is no longer on the device, are skipped. The
        // return passes on onDone's Unit, so nothing else is reported.
        if (pic.isUploaded || !File(pic.localFilePath ?: "").exists()) return onDone()
        onResult("start", pic)
        // A null answer keeps the sent picture in the success report. Failures go to
        // UploadPictureError, which gets onResult and the action name.
        route.uploadPicture(pic, { onResult("success", it ?: pic) }, UploadPictureError(pic, onResult, this, actionName))
    }

    fun <T : Model> updatePictureComment(actionName: String, route: PictureRoute<T>, pic: Picture,
                                         onResult: (String, Picture) -> Unit, onDone: () -> Unit) {
        // Only an uploaded picture with local changes has a comment to send. All others go to
        // onDone.
        if (!pic.isUploaded || !pic.dirty) return onDone()
        onResult("start", pic)
        // A null answer reports the sent picture. Failures go to UpdatePictureCommentError.
        route.updatePictureComment(pic, { onResult("success", it ?: pic) }, UpdatePictureCommentError(onResult, pic, this, actionName))
    }

    fun <T : Model> uploadSignature(actionName: String, route: PictureRoute<T>, signature: Picture,
                                    onResult: (String, Picture) -> Unit, onDone: () -> Unit) {
        // Same skip rules as uploadPicture.
        if (signature.isUploaded || !File(signature.localFilePath ?: "").exists()) return onDone()
        onResult("start", signature)
        // A failed signature upload uses the same UploadPictureError as a picture.
        route.uploadSignature(signature, { onResult("success", it ?: signature) }, UploadPictureError(signature, onResult, this, actionName))
    }
}
