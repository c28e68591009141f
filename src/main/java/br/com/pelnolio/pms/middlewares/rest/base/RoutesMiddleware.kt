/*
 * Gives every REST middleware one way to dispatch into the application store and one way to report
 * a failed call. The subclasses use both from their server callbacks.
 */
package br.com.pelnolio.pms.middlewares.rest.base

import android.content.Context
import android.util.Log

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.AppState

/**
 * Base for middlewares that call the back end. Server answers come back on other threads and are
 * dispatched into the store from there.
 */
abstract class RoutesMiddleware(protected val context: Context) : BaseAnnotatedMiddleware<AppState>() {

    /**
     * Always dispatches on the application's store, never on a store handed in.
     */
    fun dispatch(action: Action<*>) {
        DpmsApplication.redukt.dispatch(action, ActionCreator.instance.async)
    }

    /**
     * A failed call is logged and shown to the user as a notification.
     */
    fun error(action: String, notification: HttpNotification) {
        // The tag is the concrete subclass's simple name, so each middleware logs under its own
        // class.
        Log.e(javaClass.simpleName, "$action failed: ${notification.message}")
        // The notification travels as the payload of REQUEST_FAILED.
        dispatch(Action("REQUEST_FAILED", notification))
    }
}
