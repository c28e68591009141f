/*
 * Covers session jobs: saving and reloading the state, what sign-in downloads, a refused password,
 * signing out, choosing a subproject, the minimum version check and toggling the network.
 */
package br.com.pelnolio.pms.jobs

import com.pelnolio.pms.sync.storage.ObjectBoxStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SessionJobsTest : JobTest() {

    @Test
    fun savedStateIsLoadedAtStart() {
        signIn()
        actions.saveAppState()
        // Waits until ObjectBoxStorage returns a saved state that is signed in, then checks that
        // the saved user equals the live one.
        until { ObjectBoxStorage.load()?.signedIn == true }
        assertEquals(state.user, ObjectBoxStorage.load()?.user)
    }

    @Test
    fun signInDownloadsSubprojectsAndEveryModule() {
        signIn()
        assertEquals("token-field-1", state.user?.credentials)
        assertEquals(setOf(1, 2), state.subprojects.keys)
        assertTrue(state.eavColumns.isNotEmpty())
        // Sign-in records a last sync date for the requests module.
        assertTrue(state.lastSyncDates.containsKey("requests"))
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServerMessage() {
        actions.login("field@example.com", "wrong")
        // The refusal shows up as a notification carrying the server's message.
        until { it.notifications.isNotEmpty() }
        assertFalse(state.signedIn)
        assertTrue(state.notifications.any { it.message.contains("Invalid email or password.") })
    }

    @Test
    fun signOutForgetsTheUser() {
        signIn()
        actions.signOut()
        until { !it.signedIn }
        assertNull(state.user)
    }

    @Test
    fun selectSubproject() {
        signIn()
        actions.selectSubproject(state.subprojects.getValue(2))
        // The choice is stored on the user as the subproject id.
        until { it.user?.selectedSubproject == 2 }
    }

    @Test
    fun appVersionCheck() {
        // Runs without signing in.
        actions.verifyAppVersion()
        until { it.minAppVersion != null }
        assertEquals("3.0.0", state.minAppVersion?.android?.version)
    }

    @Test
    fun networkOnAndOff() {
        actions.networkOff()
        until { !it.hasNetwork }
        actions.networkOn()
        until { it.hasNetwork }
    }
}
