/*
 * Binds the storage steps of BaseFetchMiddleware to store actions for one FlexibleEditable type F.
 * Most handlers run after their action, when the state already holds the result, and store the
 * state's copy of the affected record. CLEAR_DRAFTS runs before its action so the draft ids can
 * still be read from the state. Subclasses may override putChildren to store child records with a
 * parent, and FETCH_RECORD goes the other way, loading a row and dispatching it back through
 * ActionCreator.
 */
package br.com.pelnolio.pms.middlewares.database.base

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.extensions.getDrafts
import br.com.pelnolio.pms.models.payloads.CreatePicturePayload
import br.com.pelnolio.pms.models.payloads.NewItemPayload
import br.com.pelnolio.pms.models.payloads.RemovePicturePayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.storage.objectbox.Queries

abstract class FlexibleDatabaseMiddleware<F: FlexibleEditable> : BaseFetchMiddleware<F>() {

    @AfterActions(filter = [
                        // FlexibleEditable
                        "UPDATE_FLEXIBLE_FIELD",
                        "ADD_FLEXIBLE_COMMENT",
                        "SAVE_PICTURE_COMMENT_DEP",

                        // Pictures
                        "REMOVE_LOCAL_PICTURE_DEP",
                        "UPLOAD_PICTURE_STARTED",
                        "UPLOAD_PICTURE_SUCCESS",
                        "UPLOAD_PICTURE_RETRY",
                        "UPLOAD_PICTURE_FAILED",

                        // Signatures
                        "UPLOAD_SIGNATURE_STARTED",
                        "UPLOAD_SIGNATURE_SUCCESS",
                        "UPLOAD_SIGNATURE_RETRY",
                        "UPLOAD_SIGNATURE_FAILED",

                        // Sync Content
                        "PUT_RECORD",
                    ]
    )
    /**
     * Each listed action goes through changeContent, which derives the id to store from the
     * payload's type.
     */
    fun changeFlexible(state: AppState, action: Action<*>) {
        changeContent(state, action.payload)
    }

    @AfterActions(filter = [
                        "CREATE_RECORD",
                        "DUPLICATE_RECORD",
                        "UPDATE_RECORD",
                        "UPDATE_FORMULAS",
                        "UPDATED_RECORD",
                        "CONFIRM_SAVE",
                    ]
    )
    fun createRecord(state: AppState, action: Action<*>) {
        // The payload must be a FlexibleEditable; any other type makes the cast throw.
        putRecord(state, action.payload as FlexibleEditable)
    }

    @AfterAction(action = "CREATE_MULTIPLE_RECORDS")
    fun createMultipleRecords(state: AppState, action: Action<*>) {
        (action.payload as? List<*>)?.forEach {
            putRecord(state, it as FlexibleEditable)
        } ?: return
    }

    private fun putRecord(state: AppState, payload: FlexibleEditable) {
        // The record is found in the state by uuid, so a record missing from the state stores
        // neither it nor its children.
        state.getRecordByUuid(payload)?.let {
            putContent(state, it.id)
            putChildren(state, it)
        }
    }

    @AfterAction(action = "CREATED_RECORD")
    fun createdRecord(state: AppState, action: Action<F>) {
        val payload = action.payload as NewItemPayload<*>
        // Only a FlexibleEditable new item is handled; changeContent moves the row from oldId to
        // the new id before the children are stored.
        val editable = payload.newItem as? FlexibleEditable ?: return
        changeContent(state, payload)
        putChildren(state, editable)
    }

    /**
     * Does nothing by default; overrides store the records that belong to parent.
     */
    open fun putChildren(state: AppState, parent: FlexibleEditable) { }

    @AfterAction(action = "DELETE_RECORD")
    fun deleteRecord(state: AppState, action: Action<F>) {
        deleteContent(state, action.payload)
    }

    @AfterAction(action = "REMOVE_LOCAL_RECORD")
    fun removeLocalRecord(state: AppState, action: Action<F>) {
        removeContent(action.payload)
    }

    @AfterAction(action = "CREATE_PICTURE")
    fun updateFlexiblePicture(state: AppState, action: Action<CreatePicturePayload>) {
        val payload = action.payload ?: return
        val picture = payload.picture
        // Only the middleware whose class simple name equals the picture's imageableType reacts;
        // the rest return.
        if (getClazz().simpleName != picture.imageableType) return

        val updated = state.getFlexible(payload.flexible) ?: return
        changeContent(state, updated)
    }

    @AfterAction(action = "REMOVE_LOCAL_PICTURE")
    fun removeLocalPicture(state: AppState, action: Action<RemovePicturePayload>) {
        val payload = action.payload ?: return
        val updated = state.getFlexible(payload.flexible) ?: return
        // An uploaded picture leaves the stored flexible untouched, and a picture without a uuid
        // ends the handler.
        if (state.pictures[payload.picture.uuid ?: return]?.isUploaded == true) return
        changeContent(state, updated)
    }

    @AfterAction(action = "FETCH_RECORD")
    fun fetchRecord(state: AppState, action: Action<Int>) {
        val recordId = action.payload ?: return
        // Reads the row from the database, not the state, and hands it to ActionCreator.putRecord;
        // an id with no row does nothing.
        getContentDatabase(recordId)?.let {
            ActionCreator.getInstance().putRecord(it)
        }
    }

    @BeforeAction(action = "CLEAR_DRAFTS")
    fun clearPendingItems(state: AppState, action: Action<String>) {
        val stateType = action.payload ?: return
        @Suppress("UNCHECKED_CAST")
        val clazz = SyncConstants.converter(stateType) as Class<F>
        state.getDrafts(stateType)?.forEach {
            remove(it.toInt(), clazz)
        }
    }

    @AfterAction(action = "SYNC_ERROR")
    fun syncError(state: AppState, action: Action<F>) {
        // A null payload or a flexible absent from the state yields null, which changeContent
        // ignores.
        val updated = state.getFlexible(action.payload)
        changeContent(state, updated)
    }

    private fun getContentDatabase(id: Int): F? {
        return Queries.getFlexible(getClazz(), id).firstOrNull()
    }
}
