/*
 * On creation the screen checks the app version; each resume asks for the sync status. A store
 * change to sign-in, sync progress, sync actions, last sync date, minimum version or user runs
 * onChanged. That handler sends a signed-out user to sign-in, shows the update dialog when
 * verifyMinAppVersion says so, and redraws. The body lists the sync status, a "sync all" button,
 * one row per module and a sign-out button.
 */
package br.com.pelnolio.pms.ui.activities.start

import android.content.Intent
import android.os.Bundle
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import br.com.pelnolio.pms.ui.components.navigation_bar.MainNavigationBarLayout
import br.com.pelnolio.pms.utils.VersionUtils
import com.pelnolio.pms.sync.models.AppState
import java.text.DateFormat
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The home screen: the subproject, the sync status with "sync all", every module (each opens its
 * feed) and sign-out. An app older than the back end's minimum version is asked to update.
 */
class MainActivity : StateActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per creation rather than on every resume.
        ActionCreator.instance.verifyAppVersion()
    }

    override fun onResume() {
        super.onResume()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun hasChanged(newState: AppState, oldState: AppState) =
        newState.signedIn != oldState.signedIn || newState.syncPercentage != oldState.syncPercentage ||
            newState.syncActions != oldState.syncActions || newState.lastCompleteSyncDate != oldState.lastCompleteSyncDate ||
            newState.minAppVersion != oldState.minAppVersion || newState.user != oldState.user

    override fun onChanged(state: AppState) {
        // Signing out here changes signedIn, which lands in this branch. It starts sign-in and
        // finishes this screen before any redraw.
        if (!state.signedIn) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        // Checked on every qualifying change, so the dialog can appear again after later changes.
        if (VersionUtils.verifyMinAppVersion(state)) VersionUtils.showDialog(this)
        layout?.render()
    }

    override fun buildActionBar() {
        v(TopActionBar::class.java) {
            with(currentView<TopActionBar>()) {
                title(getString(R.string.app_name))
                subtitle(state.subproject?.description)
            }
        }
    }

    override fun content() {
        scrollView {
            size(MATCH_PARENT, MATCH_PARENT)
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(android.widget.LinearLayout.VERTICAL)
                padding(activity.dp(R.dimen.padding_default))

                textView {
                    size(MATCH_PARENT, WRAP_CONTENT)
                    text(syncStatus())
                    textColor(activity.color(R.color.font_alternate))
                }
                button(getString(R.string.sync_all)) { ActionCreator.instance.syncAll() }

                // Each module row starts that module's activity class directly.
                MainNavigationBarLayout.modules.forEach { module ->
                    textView {
                        size(MATCH_PARENT, WRAP_CONTENT)
                        padding(activity.dp(R.dimen.padding_large))
                        text(getString(module.title))
                        textSize(activity.sp(R.dimen.subtitle_text_size))
                        textColor(activity.color(R.color.font_basic))
                        currentView<View>().setOnClickListener { startActivity(Intent(this@MainActivity, module.activity)) }
                    }
                }

                button(getString(R.string.sign_out)) { ActionCreator.instance.signOut() }
            }
        }
    }

    // While syncing, the percentage is truncated by toInt(), so 42.9 shows as 42. Otherwise the
    // last complete sync date is shown in the default date-time format.
    private fun syncStatus(): String =
        if (state.isSync()) getString(R.string.syncing, state.syncPercentage.toInt())
        else getString(R.string.last_sync, DateFormat.getDateTimeInstance().format(state.lastCompleteSyncDate))

    // Shared style for the full-width blue buttons; onClick runs on every tap.
    private fun button(label: String, onClick: () -> Unit) {
        textView {
            size(MATCH_PARENT, activity.dp(R.dimen.save_button_height))
            margin(0, activity.dp(R.dimen.margin_default))
            gravity(android.view.Gravity.CENTER)
            backgroundResource(R.drawable.rounded_blue_action_button)
            text(label)
            textColor(activity.color(R.color.font_light))
            currentView<View>().setOnClickListener { onClick() }
        }
    }
}
