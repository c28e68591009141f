/*
 * Runs the sign-in and main screen flows end to end under Robolectric, against a stub server built
 * from the JSON seed and edited per test where a case needs other data. Screens are chained by
 * reading the intent one activity started and building the named activity from it. Between steps,
 * waitFor holds until the app-wide store reaches the state the next step needs. Each test starts
 * its own server, and @After stops it and resets VersionUtils.dialog, which is shared across
 * tests.
 */
package br.com.pelnolio.pms.ui

import android.app.Activity
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.activities.start.LauncherActivity
import br.com.pelnolio.pms.ui.activities.start.LoginActivity
import br.com.pelnolio.pms.ui.activities.start.MainActivity
import br.com.pelnolio.pms.ui.components.navigation_bar.MainNavigationBarLayout
import br.com.pelnolio.pms.utils.VersionUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = DpmsApplication::class)
class StartTest {

    /**
     * The server is nullable so that stop() skips it through ?. if a test fails before starting
     * it.
     */
    private var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
        VersionUtils.dialog = null
    }

    /**
     * Checks that the started intent names the expected class, then builds that activity from the
     * same intent so its extras reach the new screen.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = from.nextStartedIntent()
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Goes from the launcher to sign-in and submits both fields. Tests change only the password,
     * to make a login fail.
     */
    private fun login(password: String = "secret"): LoginActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        waitFor { it.stateStarted }
        val login = next(launcher, LoginActivity::class.java)
        // Destructuring takes the first two EditTexts in tree order as email and password.
        val (email, pass) = login.editTexts()
        email.setText("field@example.com")
        pass.setText(password)
        login.click("Sign in")
        return login
    }

    private fun signedIn(): MainActivity {
        val login = login()
        // With the seed's user, sign-in also yields a selected subproject. The main screen's
        // intent is read only once both have reached the state.
        waitFor { it.signedIn && it.user?.selectedSubproject != null }
        return next(login, MainActivity::class.java)
    }

    @Test
    fun signsInWithTheServersUser() {
        server = startServer()
        val main = signedIn()
        // The name comes from the seed's user. textView throws if "Sync all" is absent, so that
        // call alone checks the main screen rendered.
        assertEquals("Field User", DpmsApplication.redukt.state.user?.name)
        main.textView("Sync all")
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        server = startServer()
        val login = login("wrong")
        // The screen draws the notification after the store holds it.
        waitFor { it.notifications.isNotEmpty() && login.views().any { v -> v is android.widget.TextView && v.text.toString() == "Invalid email or password." } }
    }

    @Test
    fun aUserWithSeveralSubprojectsChoosesOne() {
        // The seed is changed so the user has no selected subproject and a copy of the first
        // subproject, now id 2, is added. Together these force a choice.
        server = startServer { seed ->
            (seed["users"][0] as com.fasterxml.jackson.databind.node.ObjectNode).remove(listOf("selected_subproject", "subproject_id"))
            val second = seed["subprojects"][0].deepCopy<com.fasterxml.jackson.databind.node.ObjectNode>()
            second.put("id", 2).put("description", "Second subproject")
            (seed["subprojects"] as com.fasterxml.jackson.databind.node.ArrayNode).add(second)
        }
        val login = login()
        waitFor { it.signedIn && it.subprojects.size == 2 }
        // The choice list comes from work posted to the main looper, so the looper is idled before
        // searching. endsWith allows text in front of the description.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        login.views().filterIsInstance<android.widget.TextView>().first { it.text.endsWith("Second subproject") }.performClick()
        waitFor { it.user?.selectedSubproject == 2 }
        next(login, MainActivity::class.java)
    }

    @Test
    fun theMainScreenOpensEveryModuleFeed() {
        server = startServer()
        val main = signedIn()
        // Each module's button must start that module's activity; starts are read in click order.
        MainNavigationBarLayout.modules.forEach { module ->
            main.click(main.getString(module.title))
            assertEquals(module.activity.name, shadowOf(main).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun signingOutReturnsToSignIn() {
        server = startServer()
        val main = signedIn()
        main.click("Sign out")
        waitFor { !it.signedIn }
        // Starts are recorded app-wide: a main screen the sign-in started late may come first.
        var intent = main.nextStartedIntent()
        // Skips queued MainActivity starts until the next intent, which must be the sign-in
        // screen.
        while (intent.component?.className == MainActivity::class.java.name) intent = main.nextStartedIntent()
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
    }

    @Test
    fun thisFlavourIsNotAskedToUpdate() {
        // VersionUtils.verifyMinAppVersion asks for an update only in the stable flavour.
        server = startServer { seed -> (seed["version"]["android"] as com.fasterxml.jackson.databind.node.ObjectNode).put("version", "99.0.0") }
        signedIn()
        // Waits until the seeded version 99.0.0 has reached the state; no dialog may have been
        // shown by then.
        waitFor { it.minAppVersion != null }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun syncAllRunsFromTheMainScreen() {
        server = startServer()
        val main = signedIn()
        // The date before the click is kept so the wait needs a later one. !isSync() also waits
        // for every running task to finish.
        val before = DpmsApplication.redukt.state.lastCompleteSyncDate
        main.click("Sync all")
        waitFor { it.lastCompleteSyncDate.after(before) && !it.isSync() }
        // The label is built from the same resource string and default date-time format, and
        // textView needs an exact text match.
        main.textView(main.getString(br.com.pelnolio.pms.R.string.last_sync,
            java.text.DateFormat.getDateTimeInstance().format(DpmsApplication.redukt.state.lastCompleteSyncDate)))
    }
}
