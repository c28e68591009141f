/*
 * Checks the authentication reducer through sign-in, failure, sign-out and choosing a subproject.
 * REQUEST_LOGIN and LOGIN_SUCCESS or LOGIN_FAILED bracket the authenticating flag.
 * RECEIVED_SUBPROJECTS selects a subproject by itself only when exactly one arrives; otherwise
 * SELECT_SUBPROJECT must pick one.
 */
package br.com.pelnolio.pms.reducers

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInReducerTest {

    @Test
    fun loginSucceedsAndSignOutClearsTheUserData() {
        val store = ReducerStore(AppState(stateStarted = true, requests = mapOf(1 to Request(id = 1))))

        // REQUEST_LOGIN only raises authenticating. LOGIN_SUCCESS then lowers it, sets signedIn
        // and stores the user with its credentials.
        assertTrue(store.dispatch("REQUEST_LOGIN").authenticating)
        val signedIn = store.dispatch("LOGIN_SUCCESS", User(id = 7, email = "a@b.c", credentials = "token"))
        assertTrue(signedIn.signedIn)
        assertFalse(signedIn.authenticating)
        assertEquals("token", signedIn.user?.credentials)

        // SIGN_OUT drops the user and their data, here the seeded request 1, yet stateStarted
        // stays true.
        val signedOut = store.dispatch("SIGN_OUT")
        assertFalse(signedOut.signedIn)
        assertNull(signedOut.user)
        assertTrue(signedOut.requests.isEmpty())
        assertTrue(signedOut.stateStarted)
    }

    @Test
    fun failedLoginLeavesSignedOutWithAMessage() {
        val store = ReducerStore()
        store.dispatch("REQUEST_LOGIN")

        // Only the notification's message is checked in notifications; 401 is the HTTP status that
        // goes with it.
        val state = store.dispatch("LOGIN_FAILED", HttpNotification("invalid password", 401))

        assertFalse(state.signedIn)
        assertFalse(state.authenticating)
        assertEquals(listOf("invalid password"), state.notifications.map { it.message })
    }

    @Test
    fun aSingleSubprojectIsSelectedAndAnotherCanBeChosen() {
        val store = ReducerStore()
        store.dispatch("LOGIN_SUCCESS", User(id = 7))

        // With exactly one subproject, it becomes both the user's selectedSubproject and the
        // state's current subproject.
        val one = store.dispatch("RECEIVED_SUBPROJECTS", listOf(Subproject(id = 3)))
        assertEquals(3, one.user?.selectedSubproject)
        assertEquals(3, one.subproject?.id)

        store.dispatch("RECEIVED_SUBPROJECTS", listOf(Subproject(id = 3), Subproject(id = 4)))
        // SELECT_SUBPROJECT takes the bare id and switches the selection from 3 to 4. subprojects
        // stays keyed by id as {3, 4}.
        val chosen = store.dispatch("SELECT_SUBPROJECT", 4)
        assertEquals(4, chosen.user?.selectedSubproject)
        assertEquals(setOf(3, 4), chosen.subprojects.keys)
    }

    @Test
    fun severalSubprojectsWaitForTheUsersChoice() {
        val store = ReducerStore()
        store.dispatch("LOGIN_SUCCESS", User(id = 7))

        // With two subprojects and no earlier choice, the user's selectedSubproject stays null.
        val state = store.dispatch("RECEIVED_SUBPROJECTS", listOf(Subproject(id = 3), Subproject(id = 4)))

        assertNull(state.user?.selectedSubproject)
    }
}
