/*
 * Checks the running app version against a minimum Android version held in AppState. It shows a
 * non-cancelable dialog that offers to open the store listing, and it opens that listing.
 * verifyMinAppVersion clears the sync date when it reports an outdated version. The dialog field
 * is shared state, so after the first call showDialog shows nothing again.
 */
package br.com.pelnolio.pms.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.dialogs.ConfigurationDialog
import com.pelnolio.pms.sync.models.AppState

object VersionUtils {

    /**
     * Returns true when an update is required, after clearing the stored sync date through
     * ActionCreator. A missing minimum becomes an empty string, which compareVersion rejects, and
     * that IllegalArgumentException maps to false.
     */
    fun verifyMinAppVersion(state: AppState): Boolean {
        if ("demo2" != "stable") return false
        val isUpToDate = try {
            val androidVersion = state.minAppVersion?.android?.version ?: ""
            compareVersion("3.23.0-demo2", androidVersion)
        } catch (e: IllegalArgumentException) {
            return false
        }
        if (isUpToDate) return false
        ActionCreator.instance.clearSyncDate()
        return true
    }

    fun goToPlayStore(context: Context) {
        ThreadUtils.runOnMain { openGooglePlay(context) }
    }

    /**
     * Kept across calls and never reset here, so showDialog builds and shows a dialog at most once
     * per process.
     */
    var dialog: ConfigurationDialog? = null

    fun showDialog(context: Context) {
        if (dialog == null) {
            dialog = ConfigurationDialog(
                context,
                context.getString(R.string.version_dialog_message),
                false,
                R.string.do_it_later,
                R.string.go_to_play_store
            )
            // Confirming opens the store. setCancelable(false) stops back presses and outside taps
            // from dismissing the dialog.
            dialog?.onConfirm { goToPlayStore(context) }
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    /**
     * Returns true when version is greater than or equal to minVersion, comparing major, minor and
     * patch numerically from left to right; the first part that differs decides. Example: 3.23.0
     * against 3.9.5 gives true at the minor part, since 23 > 9. Equal versions fall through to
     * true.
     */
    @Throws(IllegalArgumentException::class)
    fun compareVersion(version: String, minVersion: String): Boolean {
        val versionParts = getVersionNumber(version)
        val minVersionParts = getVersionNumber(minVersion)
        if (versionParts == null
            || versionParts.count() != 3
            || minVersionParts == null
            || minVersionParts.count() != 3
        ) {
            throw IllegalArgumentException("The version and min version must have 3 parts")
        }

        versionParts.forEachIndexed { index, i ->
            if (i > minVersionParts[index]) return true
            if (i < minVersionParts[index]) return false
        }
        return true
    }

    private fun getVersionNumber(version: String): List<Int>? {
        // Takes the first run of three digit groups in the string, so a suffix such as "-demo2" is
        // ignored. Parts that fail to parse become 0, and a result without exactly three parts is
        // rejected by compareVersion.
        val regex = "\\d+.\\d+.\\d+".toRegex()
        return regex.find(version)?.value?.split(".")?.map {
            it.toIntOrNull() ?: 0
        }
    }

    /**
     * Tries the store app's market URI first and falls back to the web listing when no activity
     * can handle it.
     */
    private fun openGooglePlay(context: Context) {
        try {
            context.startActivity(marketIntent)
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(googlePlayUrlIntent)
        }
    }

    /**
     * Each access builds a new Intent.
     */
    val marketIntent: Intent
        get() = getIntent("market://details")

    val googlePlayUrlIntent: Intent
        get() = getIntent("https://play.google.com/store/apps/details")

    private fun getIntent(url: String): Intent {
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("$url?id=com.example.app")
        )
    }

}
