/*
 * Turns the state's records of one module into server calls, choosing one per record from its
 * flags. Subclasses supply the route, the module names and, if they like, their own result action
 * names. sync walks the items and sends every network request through call, which opens an async
 * mark under one name and closes it in each of the three callbacks. The creating set lives across
 * syncs, so a sync that overlaps a pending local create skips that record. The set drops an id
 * when its create fails.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.middlewares.rest.base.PictureUploadMiddleware
import br.com.pelnolio.pms.models.payloads.NewItemPayload

import com.github.raulccabreu.redukt.actions.Action
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.Model

import java.util.Locale

/**
 * Sends a module's local changes to the server: records pending destroy are removed, records made
 * on the device are created, dirty ones updated, and the pictures of the others uploaded.
 */
abstract class FlexibleMiddleware<T : Model>(context: Context) : PictureUploadMiddleware<T>(context) {

    /**
     * Plural module name, used only to build the async mark name in sync.
     */
    abstract val syncContentType: String

    // The local ids whose create is under way: a sync before the answer posts them no second time.
    private val creating: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /**
     * Narrowed to RemovableRoute so that sync can call remove, create and update on it.
     */
    abstract override fun getRoute(state: AppState): RemovableRoute<T>

    /**
     * The action that carries a server result ("created", "updated", "remove" or "sync_error").
     */
    open fun syncActionName(result: String): String = when (result) {
        "created" -> "CREATED_RECORD"
        "updated" -> "UPDATED_RECORD"
        "remove" -> "REMOVE_LOCAL_RECORD"
        else -> "SYNC_ERROR"
    }

    /**
     * Records are handled one by one in collection order, and the when takes the first case that
     * fits. A pending destroy therefore wins over dirty, and a dirty local record is created,
     * never updated.
     */
    fun sync(state: AppState, items: Collection<T>) {
        val route = getRoute(state)
        // SYNC_ plus the upper-cased plural name, so "inspections" gives SYNC_INSPECTIONS.
        // Locale.ROOT keeps the result the same whatever the device language.
        val asyncName = "SYNC_${syncContentType.uppercase(Locale.ROOT)}"
        items.forEach { item ->
            when {
                // A record that was never sent and is now deleted needs no request, so the local
                // copy is dropped straight away.
                item.pendingDestroy && item.isLocalCreated -> dispatch(Action(syncActionName("remove"), item))
                // The remove answer's body is ignored. Success always dispatches the remove action
                // with the local item.
                item.pendingDestroy -> call(asyncName, item) { success, syncError, error ->
                    route.remove(item, { success(Action(syncActionName("remove"), item)) }, syncError, error)
                }
                // add returns false when the id is already held, so a second sync while the create
                // is pending starts no call and opens no async mark. The created record is sent
                // with the local id, so the reducer can swap the local record for the server one.
                item.isLocalCreated && item.dirty -> if (creating.add(item.id)) call(asyncName, item) { success, syncError, error ->
                    route.create(item, { created -> success(created?.let { Action(syncActionName("created"), NewItemPayload(item.id, it)) }) },
                        { creating.remove(item.id); syncError(it) }, { creating.remove(item.id); error(it) })
                }
                // A local record that is not dirty gets nothing sent, not even its pictures.
                item.isLocalCreated -> return@forEach
                // A dirty server record is updated. Its pictures are handled inside the same
                // request block.
                item.dirty -> call(asyncName, item) { success, syncError, error ->
                    route.update(item, { updated -> success(updated?.let { Action(syncActionName("updated"), it) }) }, syncError, error)
                    // Runs once route.update has been called, whichever callback ends up firing.
                    syncPictures(state, item)
                }
                else -> syncPictures(state, item)
            }
        }
    }

    /**
     * Every started call completes its async mark on each outcome. A refused record is marked with
     * a sync error; a network failure leaves it dirty for the next sync.
     */
    private fun call(asyncName: String, item: T,
                     request: ((Action<*>?) -> Unit, (HttpNotification) -> Unit,
                               (HttpNotification) -> Unit) -> Unit) {
        // The mark opens before the request, so that each of the three callbacks below can close
        // it.
        ActionCreator.instance.startAsync(asyncName)
        // A null result dispatches nothing but still closes the mark.
        request({ result ->
            result?.let { dispatch(it) }
            ActionCreator.instance.completeAsync(asyncName)
        }, {
            // The name goes through syncActionName, so a subclass that overrides it chooses the
            // error action too.
            dispatch(Action(syncActionName("sync_error"), item))
            ActionCreator.instance.completeAsync(asyncName)
        }, {
            // error logs the failure and dispatches REQUEST_FAILED. The item's flags stay as they
            // were.
            error(asyncName, it)
            ActionCreator.instance.completeAsync(asyncName)
        })
    }
}
