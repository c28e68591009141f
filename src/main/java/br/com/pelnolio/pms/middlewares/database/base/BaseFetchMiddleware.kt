/*
 * Mirrors the in-memory AppState into the ObjectBox store for one model type T, which a subclass
 * fixes through getClazz and getSyncContentType. changeContent reduces an action payload to a
 * model id. getContent then fetches that id's entry from the state map named by
 * getSyncContentType, and put hands it to ObjectBox, so the stored object is the state's copy, not
 * the payload. deleteContent and remove delete rows by id and class instead.
 */
package br.com.pelnolio.pms.middlewares.database.base

import android.util.Log

import br.com.pelnolio.pms.models.payloads.CommentPayload
import br.com.pelnolio.pms.models.payloads.CreatePayload
import br.com.pelnolio.pms.models.payloads.NewItemPayload
import br.com.pelnolio.pms.models.payloads.PictureCommentPayload
import br.com.pelnolio.pms.models.payloads.RemovePicturePayload
import br.com.pelnolio.pms.models.payloads.UploadedPicturePayload
import br.com.pelnolio.pms.models.payloads.flexibleColumns.FlexibleColumnsPayload

import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.extensions.findPicture
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox

abstract class BaseFetchMiddleware<T: Model>: BaseAnnotatedMiddleware<AppState>() {

    fun changeContent(state: AppState, payload: Any?) {
        payload ?: return
        log("Change ${getClazz().simpleName}, payload: ${payload::class.java.simpleName}")
        when (payload) {
            is NewItemPayload<*> -> {
                @Suppress("UNCHECKED_CAST")
                remove(payload.oldId, payload.newItem.javaClass as Class<T>)
                putContent(state, payload.newItem.id)
            }
            is CreatePayload<*> -> {
                putContent(state, payload.nextId)
            }
            is CommentPayload<*> -> {
                putContent(state, payload.content.id)
            }
            is FlexibleColumnsPayload<*> -> {
                putContent(state, payload.flexible.id)
            }
            is PictureCommentPayload -> {
                putContent(state, payload.picture.imageableId)
            }
            is Picture -> {
                putContent(state, payload.imageableId)
            }
            is RemovePicturePayload -> {
                // Pictures already uploaded are kept
                if (payload.flexible.findPicture(payload.picture.uuid ?: "")?.isUploaded == true) return
                // Otherwise the flexible goes through changeContent again, where its own type
                // picks the branch, and then the picture's row is removed.
                changeContent(state, payload.flexible)
                ObjectBox.removePicture(payload.picture.uuid ?: "")
            }
            is UploadedPicturePayload -> {
                ObjectBox.removePicture(payload.picture.uuid ?: "")
                putContent(state, payload.picture.imageableId)
            }
            is Int -> {
                // A bare Int is taken as the id itself.
                putContent(state, payload)
            }
            else -> {
                // Any other payload is treated as a T and stored through its id.
                @Suppress("UNCHECKED_CAST")
                putContent(state, payload as? T)
            }
        }
    }

    fun putContent(state: AppState, content: T?) {
        putContent(state, content?.id)
    }

    fun putContent(state: AppState, id: Int?) {
        // Nothing is stored when the id is null or the state has no entry for it.
        put(getContent(state, id))
    }

    @Suppress("UNCHECKED_CAST")
    fun put(content: T?) {
        content ?: return
        ObjectBox.put(content, getClazz() as Class<Model>)
    }

    @Suppress("UNCHECKED_CAST")
    fun putAll(content: List<T>) {
        ObjectBox.putAll(content, getClazz() as Class<Model>)
    }

    /**
     * Looks up the state map keyed by getSyncContentType and casts the entry at id to T; a missing
     * map or entry gives null.
     */
    private fun getContent(state: AppState, id: Int?): T? {
        id ?: return null
        @Suppress("UNCHECKED_CAST")
        return state.getMap(getSyncContentType())?.get(id) as T?
    }

    abstract fun getSyncContentType(): String

    abstract fun getClazz(): Class<T>


    /**
     * A null content falls to the else branch and stores nothing, since its id is null.
     */
    fun deleteContent(state: AppState, content: T?) {
        log("Delete ${getClazz().simpleName}, id: ${content?.id}")
        // Locally created items are removed, others are stored again
        if (content?.isLocalCreated == true) {
            removeContent(content)
        } else {
            putContent(state, content)
        }
    }

    fun removeContent(content: T?) {
        remove(content?.id)
    }

    /**
     * clazz defaults to this middleware's class; the NewItemPayload branch passes the new item's
     * class instead.
     */
    fun remove(id: Int?, clazz: Class<T> = getClazz()) {
        id ?: return
        ObjectBox.remove(id, clazz)
    }

    fun log(message: String) {
        Log.d(BaseFetchMiddleware::class.java.simpleName, message)
    }

}
