/*
 * Appends the HttpNotification carried by several actions to the state's notification list;
 * message, request, login and location failures all take the same path through notify.
 */
package br.com.pelnolio.pms.reducers

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.AppState

/**
 * Messages for the user pile up until CLEAR_NOTIFICATIONS.
 */
class NotificationReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("ADD_MSG")
    fun addMessage(state: AppState, payload: HttpNotification): AppState = state.notify(payload)

    @Reduce("REQUEST_FAILED")
    fun requestFailed(state: AppState, payload: HttpNotification): AppState = state.notify(payload)

    /**
     * LOGIN_FAILED is also reduced by AuthenticationReducer, which clears the sign-in flags; here
     * only the notification is kept.
     */
    @Reduce("LOGIN_FAILED")
    fun loginFailed(state: AppState, payload: HttpNotification): AppState = state.notify(payload)

    @Reduce("LOCATION_FAILED")
    fun locationFailed(state: AppState, payload: HttpNotification): AppState = state.notify(payload)

    /**
     * Replaces the list with a new empty one.
     */
    @Reduce("CLEAR_NOTIFICATIONS")
    fun clearNotifications(state: AppState, payload: Any?): AppState = state.copy(notifications = mutableListOf())

    /**
     * Appends to a copied list, so earlier states keep their own lists; the same notification sent
     * twice is stored twice.
     */
    private fun AppState.notify(notification: HttpNotification): AppState =
        copy(notifications = notifications.toMutableList().apply { add(notification) })
}
