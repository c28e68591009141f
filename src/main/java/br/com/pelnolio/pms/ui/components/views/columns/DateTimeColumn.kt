/*
 * Extends DateColumn so that a date pick opens a 24-hour TimePickerDialog before anything is
 * reported. The result is stored in DateHelper.UTC_WITHOUT_MILLIS form, while the field shows it
 * through TextFormatter.formatDateTime.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.app.TimePickerDialog
import android.content.Context
import br.com.pelnolio.pms.ui.components.DatePickerField
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.commons.utils.DateHelper
import java.util.Calendar
import java.util.Date

/**
 * A date and time column: the date dialog is followed by a time dialog.
 */
class DateTimeColumn(context: Context) : DateColumn(context) {

    class Field(context: Context) : DatePickerField(context) {
        override fun format(date: Date?): String = TextFormatter.formatDateTime(date)
    }

    override val field = Field::class.java

    override fun format(date: Date): String = DateHelper.formatDate(date, DateHelper.UTC_WITHOUT_MILLIS)

    override fun pick(picked: Date?, done: (Date?) -> Unit) {
        // A cleared date skips the time dialog and reports null at once.
        picked ?: return done(null)
        // The dialog starts at the stored date's hour and minute, or at the picked date's when
        // none is stored.
        val calendar = Calendar.getInstance().apply { time = date ?: picked }
        TimePickerDialog(context, { _, hour, minute ->
            calendar.time = picked
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            done(calendar.time)
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
    }
}
