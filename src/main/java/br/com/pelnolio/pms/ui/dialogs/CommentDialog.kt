/*
 * Shows a comment in an AlertDialog holding an EditText that is read-only unless onSave is given.
 * Save hands the field's text to onSave; Cancel or OK close without a call.
 */
package br.com.pelnolio.pms.ui.dialogs

import android.app.AlertDialog
import android.widget.EditText
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity

/**
 * A picture's comment: editable when onSave is given, else only shown.
 */
object CommentDialog {

    fun show(activity: ReactiveActivity, comment: String, onSave: ((String) -> Unit)? = null) {
        val field = EditText(activity)
        field.setText(comment)
        field.isEnabled = onSave != null
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.comments)
            .setView(field)
        if (onSave != null) {
            // The text is read when Save is tapped, so it includes the user's edits.
            builder.setPositiveButton(R.string.save) { _, _ -> onSave(field.text.toString()) }
            builder.setNegativeButton(android.R.string.cancel, null)
        } else {
            builder.setPositiveButton(android.R.string.ok, null)
        }
        builder.show()
    }
}
