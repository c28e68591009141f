/*
 * Builds an AlertDialog from the payload, with a button for each label present, and reports
 * exactly one answer to the optional callback.
 */
package br.com.pelnolio.pms.ui.dialogs

import android.app.AlertDialog
import br.com.pelnolio.pms.models.payloads.ConfirmationDialogPayload
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity

/**
 * A message with a title; with yes and no labels it asks, and the answer goes to the callback
 * (dismissing it answers CANCEL).
 */
object NewConfirmationDialog {

    fun show(activity: ReactiveActivity, payload: ConfirmationDialogPayload, callback: ((ConfirmationType) -> Unit)? = null) {
        // A button tap also dismisses the dialog, so YES or NO arrives first and this flag drops
        // the later CANCEL.
        var answered = false
        fun answer(type: ConfirmationType) {
            if (answered) return
            answered = true
            callback?.invoke(type)
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(payload.title)
            .setMessage(payload.message)
            .setOnDismissListener { answer(ConfirmationType.CANCEL) }
        payload.yes?.let { builder.setPositiveButton(it) { _, _ -> answer(ConfirmationType.YES) } }
        payload.no?.let { builder.setNegativeButton(it) { _, _ -> answer(ConfirmationType.NO) } }
        // With neither label, an OK button only closes the dialog, which then answers CANCEL.
        if (payload.yes == null && payload.no == null) builder.setPositiveButton(android.R.string.ok, null)
        builder.show()
    }
}
