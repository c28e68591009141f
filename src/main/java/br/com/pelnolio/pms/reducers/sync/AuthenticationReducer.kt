/*
 * Tracks sign-in: authenticating is true from REQUEST_LOGIN until LOGIN_SUCCESS or LOGIN_FAILED,
 * and success stores the user and sets signedIn.
 */
package br.com.pelnolio.pms.reducers.sync

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.User

class AuthenticationReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("REQUEST_LOGIN")
    fun requestLogin(state: AppState, payload: Any?): AppState = state.copy(authenticating = true)

    @Reduce("LOGIN_SUCCESS")
    fun loginSuccess(state: AppState, payload: User): AppState =
        state.copy(user = payload, signedIn = true, authenticating = false)

    /**
     * The payload is ignored here; NotificationReducer keeps the failure notification.
     */
    @Reduce("LOGIN_FAILED")
    fun loginFailed(state: AppState, payload: Any?): AppState =
        state.copy(signedIn = false, authenticating = false)

    /**
     * AppStateReducer also reduces SIGN_OUT, resetting the whole state.
     */
    @Reduce("SIGN_OUT")
    fun signOut(state: AppState, payload: Any?): AppState =
        state.copy(user = null, signedIn = false, authenticating = false)
}
