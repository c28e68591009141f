/*
 * Fetches one picture by its uuid from the back end and stores the answer in place of the local
 * record.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.middlewares.rest.base.SignedInRestMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.models.AppState

/**
 * A picture whose uuid the server already holds was uploaded before: the server's copy replaces
 * the local one, keeping the local file.
 */
class PictureMiddleware(context: Context) : SignedInRestMiddleware(context) {

    @AfterAction(action = "GET_PICTURE_BY_UUID")
    fun getPictureByUuid(state: AppState, action: Action<String>) {
        // Without a uuid, no call is made.
        val uuid = action.payload ?: return
        // Read before the call, so the fallback file path comes from the state as it was when the
        // action ran.
        val local = state.pictures[uuid]
        SyncApi.getInstance().pictureByUuid(getCredentials(state), getSubproject(state), uuid, { picture ->
            picture?.copy(localFilePath = picture.localFilePath ?: local?.localFilePath)?.let {
                // The answer is stored both where other records depend on the picture and in the
                // pictures map. A null answer changes neither.
                ActionCreator.instance.updatePictureDep(it)
                ActionCreator.instance.updatePicture(it)
            }
        }, { error(action.name, it) })
    }
}
