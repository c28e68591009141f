/*
 * Shows a yes/no AlertDialog with the given message; No, back or a tap outside close it without
 * running onConfirm.
 */
package br.com.pelnolio.pms.ui.dialogs

import android.app.AlertDialog
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.StateActivity

/**
 * Asks the user to confirm an action; onConfirm runs only on yes.
 */
object Confirmation {

    fun onClick(activity: StateActivity, message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.are_you_sure)
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.no, null)
            .show()
    }
}
