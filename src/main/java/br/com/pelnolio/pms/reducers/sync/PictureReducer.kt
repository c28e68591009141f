/*
 * Handles pictures stored in the state's pictures map. CREATE_PICTURE stamps a picture with its
 * record and column, then stores both the picture and an edited copy of the record. Removal does
 * the reverse unless the picture was already uploaded. Upload actions change only pictures already
 * stored, through mutateStored. A successful upload takes the server's copy but keeps the local
 * file path. The same upload action names are also handled by PictureReducerDep, for pictures kept
 * inside records.
 */
package br.com.pelnolio.pms.reducers.sync

import br.com.pelnolio.pms.models.payloads.CreatePicturePayload
import br.com.pelnolio.pms.models.payloads.PictureCommentPayload
import br.com.pelnolio.pms.models.payloads.RemovePicturePayload
import br.com.pelnolio.pms.models.payloads.UploadedPicturePayload
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * Pictures and signatures kept in the state's pictures map (by uuid), referenced from their
 * record's column by uuid.
 */
class PictureReducer : BaseAnnotatedReducer<AppState>() {

    /**
     * The picture is stored, linked to its record, and its uuid is put into the record's column.
     * A record not in the state changes nothing.
     */
    @Reduce("CREATE_PICTURE")
    fun createPicture(state: AppState, payload: CreatePicturePayload): AppState {
        val record = state.getFlexible(payload.flexible) ?: return state
        // A record that is not writable is also left unchanged.
        if (!record.isWritable) return state
        // imageableType is the simple name of the record's runtime class, so it names the concrete
        // record type.
        val picture = payload.picture.copy(
            imageableId = record.id,
            imageableType = record.javaClass.simpleName,
            eavColumnId = payload.eavColumn.id
        ).touch()
        val updated = record.editableCopy().putPicture(picture, payload.eavColumn)
        // The picture map and the edited record change together in the one returned state.
        return state.setPicture(picture).setFlexible(updated)
    }

    @Reduce("UPDATE_PICTURE")
    fun updatePicture(state: AppState, payload: Picture): AppState = state.setPicture(payload)

    /**
     * A comment on a picture that is not stored is ignored. Otherwise the comment is set and the
     * picture is touched.
     */
    @Reduce("SAVE_PICTURE_COMMENT")
    fun savePictureComment(state: AppState, payload: PictureCommentPayload): AppState =
        if (state.getPicture(payload.picture) == null) state
        else state.mutatePicture(payload.picture) { it.copy(comment = payload.comment).touch() }

    /**
     * A picture already uploaded stays; otherwise it leaves the state and its record's column.
     */
    @Reduce("REMOVE_LOCAL_PICTURE")
    fun removeLocalPicture(state: AppState, payload: RemovePicturePayload): AppState {
        // Only a stored picture marked as uploaded is kept. An unknown picture goes on to removal.
        if (state.getPicture(payload.picture)?.isUploaded() == true) return state
        // With its record gone, the picture still leaves the pictures map.
        val record = state.getFlexible(payload.flexible) ?: return state.removePicture(payload.picture)
        // The column is copied with its type resolved from the state before the picture is taken
        // out of the record's column.
        return state.removePicture(payload.picture)
            .setFlexible(record.editableCopy().removePicture(payload.eavColumn.copy(columnType = payload.eavColumn.getColumnType(state)), payload.picture))
    }

    @Reduce("UPLOAD_PICTURE_STARTED")
    fun uploadStarted(state: AppState, payload: Picture): AppState = mutateStored(state, payload) {
        it.copy(uploading = true)
    }

    @Reduce("UPLOAD_PICTURE_RETRY")
    fun uploadRetry(state: AppState, payload: Picture): AppState = mutateStored(state, payload) {
        it.copy(uploading = false)
    }

    @Reduce("UPLOAD_PICTURE_FAILED")
    fun uploadFailed(state: AppState, payload: Picture): AppState = mutateStored(state, payload) {
        it.copy(uploading = false, syncError = true)
    }

    @Reduce("UPLOAD_PICTURE_SUCCESS")
    fun uploadSuccess(state: AppState, payload: UploadedPicturePayload): AppState = mutateStored(state, payload.picture) {
        // The server's picture replaces the stored one with the sync flags cleared, keeping the
        // stored localFilePath rather than the one in the result.
        payload.picture.copy(uploading = false, dirty = false, syncError = false, localFilePath = it.localFilePath)
    }

    @Reduce("UPLOAD_SIGNATURE_SUCCESS")
    fun uploadSignatureSuccess(state: AppState, payload: Picture): AppState = mutateStored(state, payload) {
        // Works like a picture upload, and the result is also marked as a signature.
        payload.copy(uploading = false, dirty = false, syncError = false, localFilePath = it.localFilePath, isSignature = true)
    }

    /**
     * A picture not in the state leaves the state unchanged, so an upload result for a picture
     * that was removed does nothing.
     */
    private fun mutateStored(state: AppState, picture: Picture, callback: (Picture) -> Picture): AppState =
        if (state.getPicture(picture) == null) state else state.mutatePicture(picture, callback)

    /**
     * A dirty copy with its own column map, so changing the columns leaves the stored record as
     * it was.
     */
    private fun FlexibleEditable.editableCopy(): FlexibleEditable =
        (baseCopy(isDirty = true) as FlexibleEditable).copyFlexibleFields(HashMap(flexibleColumns))
}
