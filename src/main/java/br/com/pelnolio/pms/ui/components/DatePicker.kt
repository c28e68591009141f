/*
 * Wraps a DatePickerDialog: set the starting date and callbacks first, then call show(). Picking a
 * day calls the save callback, and the extra neutral button calls the clear callback.
 */
package br.com.pelnolio.pms.ui.components

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import br.com.pelnolio.pms.R
import java.util.Calendar
import java.util.Date

/**
 * The date dialog of a date field: save hands on the picked date, clear empties the field.
 */
class DatePicker(private val context: Context) {

    /**
     * Defaults to the current moment when date() isn't called before show().
     */
    private var date: Date = Date()
    private var saveCallback: ((Date?) -> Unit)? = null
    private var clearCallback: (() -> Unit)? = null

    fun date(date: Date) {
        this.date = date
    }

    fun saveCallback(saveCallback: (Date?) -> Unit) {
        this.saveCallback = saveCallback
    }

    fun clearCallback(clearCallback: () -> Unit) {
        this.clearCallback = clearCallback
    }

    fun show() {
        val calendar = Calendar.getInstance().apply { time = date }
        // The picked calendar starts from date, so only year, month and day change and the time of
        // day is kept; the month is zero-based on both sides and passed straight through.
        val dialog = DatePickerDialog(context, { _, year, month, day ->
            val picked = Calendar.getInstance().apply {
                time = date
                set(year, month, day)
            }
            saveCallback?.invoke(picked.time)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // The neutral button carries the R.string.delete label and only runs clearCallback.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.delete)) { _, _ ->
            clearCallback?.invoke()
        }
        dialog.show()
    }
}
