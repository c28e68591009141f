/*
 * Companion helpers for reducers: one moves the local id counter one step, the other restores
 * local picture files on downloaded records.
 */
package br.com.pelnolio.pms.reducers.helpers

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable

class ReducerHelper {
    companion object {

        /**
         * Local ids count down from -2, so the next one is one lower.
         */
        fun AppState.incrementNextAvailableId(): AppState = copy(nextAvailableId = nextAvailableId - 1)

        /**
         * Downloaded records carry no local file for their pictures and signatures; the file of a
         * picture already on the device, matched by uuid, is kept. Other items pass unchanged.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> assigningPictureLocalPath(list: List<T>, state: AppState): List<T> = list.map { item ->
            if (item !is FlexibleEditable) return@map item
            val stored = state.getFlexible(item)
            // Paths come from every picture in the state plus the stored record's pictures and
            // signatures; when a uuid appears more than once, associate keeps the last pair.
            val localPaths = (state.pictures.values + stored?.pictures.orEmpty() + stored?.signatures.orEmpty())
                .filter { it.uuid != null && it.localFilePath != null }
                .associate { it.uuid to it.localFilePath }
            // No picture has both a uuid and a path, so there is nothing to restore and the item
            // is returned untouched.
            if (localPaths.isEmpty()) return@map item
            // Only pictures with no path are filled: a downloaded picture with uuid u1 and no path
            // gets the path found under u1, while one that already has a path keeps its own.
            val withPath = { picture: Picture ->
                if (picture.localFilePath == null && localPaths.containsKey(picture.uuid))
                    picture.copy(localFilePath = localPaths[picture.uuid])
                else picture
            }
            item.copyPictures(item.pictures.map(withPath), item.signatures.map(withPath)) as T
        }
    }
}
