/*
 * Handles sign-in in two steps. REQUEST_LOGIN calls the back end and turns the answer into a
 * success or failure action. LOGIN_SUCCESS then starts the signed-in user's first downloads and
 * ends the login.
 */
package br.com.pelnolio.pms.middlewares.rest.base

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.LoginPayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.User

/**
 * Signs in against the back end; a refused sign-in carries the server's message. Once signed in,
 * the user's subprojects, projects and first polling are requested before the login completes.
 */
class AuthenticationMiddleware(context: Context) : RoutesMiddleware(context) {

    @AfterAction(action = "REQUEST_LOGIN")
    fun login(state: AppState, action: Action<LoginPayload>) {
        // Without a payload, no call is made and no failure is reported.
        val payload = action.payload ?: return
        // An empty answer counts as a failure, reported with code -2 and its own message.
        SyncApi.getInstance().login(payload.email, payload.password, { user ->
            if (user == null) ActionCreator.instance.loginFailed(HttpNotification("Empty login response", -2))
            else ActionCreator.instance.loginSuccess(user)
        }, {
            // Transport and server errors go to loginFailed unchanged.
            ActionCreator.instance.loginFailed(it)
        })
    }

    @AfterAction(action = "LOGIN_SUCCESS")
    fun loginSuccess(state: AppState, action: Action<User>) {
        // Nothing is requested without a user in the payload.
        val user = action.payload ?: return
        // The user is passed on, so the subproject and project fetches can take its credentials
        // from the payload.
        ActionCreator.instance.fetchSubprojects(user)
        ActionCreator.instance.fetchNeededProjects(user)
        ActionCreator.instance.firstPollingSync()
        // loginCompleted is dispatched as soon as these requests are sent, not after their
        // answers.
        ActionCreator.instance.loginCompleted()
    }
}
