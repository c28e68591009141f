/*
 * Applies picture and signature changes to the lists inside each record, using the _DEP lookups on
 * the state. Update and comment actions change a picture found in its record. Removal edits a
 * dirty copy of the record that has its own column map. Upload actions for pictures and signatures
 * go through mutatePicture and mutateSignature, which ignore anything not stored. On success, the
 * server's copy is merged in through uploaded.
 */
package br.com.pelnolio.pms.reducers.sync

import br.com.pelnolio.pms.models.payloads.PictureCommentPayload
import br.com.pelnolio.pms.models.payloads.RemovePicturePayload
import br.com.pelnolio.pms.models.payloads.UploadedPicturePayload
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * Pictures and signatures kept inside their record (its pictures and signatures lists), the
 * older way the _DEP actions and the upload results still use.
 */
class PictureReducerDep : BaseAnnotatedReducer<AppState>() {

    /**
     * The payload replaces the stored picture whole; the callback ignores the stored value.
     */
    @Reduce("UPDATE_PICTURE_DEP")
    fun updatePicture(state: AppState, payload: Picture): AppState = state.mutatePictureDep(payload) { payload }

    /**
     * An unknown picture is ignored. Otherwise the comment is set and the picture is touched.
     */
    @Reduce("SAVE_PICTURE_COMMENT_DEP")
    fun savePictureComment(state: AppState, payload: PictureCommentPayload): AppState =
        if (state.getPictureDep(payload.picture) == null) state
        else state.mutatePictureDep(payload.picture) { it.copy(comment = payload.comment).touch() }

    /**
     * A picture already uploaded stays; otherwise it leaves its record's list and column.
     */
    @Reduce("REMOVE_LOCAL_PICTURE_DEP")
    fun removeLocalPicture(state: AppState, payload: RemovePicturePayload): AppState {
        // Unlike PictureReducer, a missing record leaves the state unchanged, because here the
        // picture lives only inside the record.
        val record = state.getFlexible(payload.flexible) ?: return state
        // The uploaded check looks only in the record's pictures list, so a picture not listed
        // there goes on to removal.
        if (record.pictures.firstOrNull { it.uuid == payload.picture.uuid }?.isUploaded() == true) return state
        // The copy is dirty and gets its own column map, so the removal leaves the stored record's
        // columns as they were.
        val updated = (record.baseCopy(isDirty = true) as FlexibleEditable)
            .copyFlexibleFields(HashMap(record.flexibleColumns))
            .removePictureDep(payload.eavColumn, payload.picture)
        return state.setFlexible(updated)
    }

    @Reduce("UPLOAD_PICTURE_STARTED")
    fun uploadPictureStarted(state: AppState, payload: Picture): AppState = mutatePicture(state, payload) {
        it.copy(uploading = true)
    }

    @Reduce("UPLOAD_PICTURE_RETRY")
    fun uploadPictureRetry(state: AppState, payload: Picture): AppState = mutatePicture(state, payload) {
        it.copy(uploading = false)
    }

    @Reduce("UPLOAD_PICTURE_FAILED")
    fun uploadPictureFailed(state: AppState, payload: Picture): AppState = mutatePicture(state, payload) {
        it.copy(uploading = false, syncError = true)
    }

    @Reduce("UPLOAD_PICTURE_SUCCESS")
    fun uploadPictureSuccess(state: AppState, payload: UploadedPicturePayload): AppState =
        mutatePicture(state, payload.picture) { uploaded(payload.picture, it) }

    /**
     * Signatures are looked up with getSignature, separately from pictures.
     */
    @Reduce("UPLOAD_SIGNATURE_STARTED")
    fun uploadSignatureStarted(state: AppState, payload: Picture): AppState = mutateSignature(state, payload) {
        it.copy(uploading = true)
    }

    @Reduce("UPLOAD_SIGNATURE_RETRY")
    fun uploadSignatureRetry(state: AppState, payload: Picture): AppState = mutateSignature(state, payload) {
        it.copy(uploading = false)
    }

    @Reduce("UPLOAD_SIGNATURE_FAILED")
    fun uploadSignatureFailed(state: AppState, payload: Picture): AppState = mutateSignature(state, payload) {
        it.copy(uploading = false, syncError = true)
    }

    @Reduce("UPLOAD_SIGNATURE_SUCCESS")
    fun uploadSignatureSuccess(state: AppState, payload: Picture): AppState =
        mutateSignature(state, payload) { uploaded(payload, it) }

    /**
     * Takes the server's result with the uploading, dirty and syncError flags cleared, keeping the
     * stored picture's localFilePath rather than the result's.
     */
    private fun uploaded(result: Picture, stored: Picture): Picture =
        result.copy(uploading = false, dirty = false, syncError = false, localFilePath = stored.localFilePath)

    /**
     * Only pictures already in their record change; an unknown one is not added.
     */
    private fun mutatePicture(state: AppState, picture: Picture, callback: (Picture) -> Picture): AppState =
        if (state.getPictureDep(picture) == null) state else state.mutatePictureDep(picture, callback)

    /**
     * A signature that is not found leaves the state unchanged.
     */
    private fun mutateSignature(state: AppState, signature: Picture, callback: (Picture) -> Picture): AppState =
        if (state.getSignature(signature) == null) state else state.mutateSignatureDep(signature, callback)
}
