/*
 * Keeps the ObjectBox picture store in step with picture actions after they are reduced. Create,
 * update and comment actions all go through savePicture. It writes the state's copy of the picture
 * rather than the payload's, so the stored record reflects what the reducers produced.
 * REMOVE_LOCAL_PICTURE deletes the record by uuid unless the state marks that picture as already
 * uploaded.
 */
package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.BaseFetchMiddleware
import br.com.pelnolio.pms.models.payloads.CreatePicturePayload
import br.com.pelnolio.pms.models.payloads.PictureCommentPayload
import br.com.pelnolio.pms.models.payloads.RemovePicturePayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox

class PictureDatabaseMiddleware : BaseFetchMiddleware<Picture>() {

    override fun getClazz(): Class<Picture> = Picture::class.java

    override fun getSyncContentType(): String = "pictures"

    @AfterAction(action = "CREATE_PICTURE")
    fun createPicture(state: AppState, action: Action<CreatePicturePayload>) {
        val payload = action.payload ?: return
        savePicture(state, payload.picture)
    }

    @AfterAction(action = "REMOVE_LOCAL_PICTURE")
    fun removeLocalPicture(state: AppState, action: Action<RemovePicturePayload>) {
        val payload = action.payload ?: return
        // Without a uuid there is no key to remove by, so the handler stops.
        val uuid = payload.picture.uuid ?: return
        val picture = state.pictures[uuid]
        // A picture missing from state is still removed; only one known to be uploaded is kept.
        if (picture?.isUploaded == true) return
        ObjectBox.removePicture(uuid)
    }

    @AfterAction(action = "UPDATE_PICTURE")
    fun updatePicture(state: AppState, action: Action<Picture>) {
        val payload = action.payload ?: return
        savePicture(state, payload)
    }

    @AfterAction(action = "SAVE_PICTURE_COMMENT")
    fun savePictureComment(state: AppState, action: Action<PictureCommentPayload>) {
        val payload = action.payload ?: return
        savePicture(state, payload.picture)
    }

    private fun savePicture(state: AppState, picture: Picture) {
        // If the state holds no matching picture, nothing is written.
        val pictureFromState = state.getPicture(picture) ?: return
        ObjectBox.put(pictureFromState, getClazz())
    }

}
