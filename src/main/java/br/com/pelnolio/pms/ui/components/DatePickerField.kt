/*
 * Shows a date as text with a calendar icon on its right, and tapping the icon opens a DatePicker
 * seeded with the current date, or with now if none is set. A save in the picker goes through
 * changeDate, which tells the onDate listener and then stores the value with date() inside render.
 * A clear goes through resetField, which does the same with null. When editable is false, the
 * picker never opens, the text view is disabled and the icon is tinted with icon_drag.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.view.View

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.views.FieldScaffold
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.utils.TextFormatter

import java.util.Date

import trikita.anvil.DSL
import trikita.anvil.DSL.*

open class DatePickerField(context: Context): FieldScaffold(context, true) {
    companion object {
        val datePickedId: Int = View.generateViewId()
    }

    // Starts as the moment the field is created rather than null, so the field shows today until
    // date() is called.
    var date: Date? = Date()
    private var editable: Boolean = true
    private var datePickedCallback: ((Date?) -> Unit)? = null

    private val iconResource: Int
        get() = R.drawable.ic_date_range_grey_24dp

    override fun buildContent() {
        textView {
            id(datePickedId)

            margin(context.dp(R.dimen.margin_small), context.dp(R.dimen.margin_default))
            decoration()

            enabled(editable)

            text(format(date))
        }

        rightIcon(iconResource) {
            // The null fallback gives the picker a starting value even after the field was
            // cleared.
            openDatePicker(date ?: Date())
        }

        if(!editable) {
            setIconColor(ColorStateList.valueOf(context.color(R.color.icon_drag)))
        }
    }

    // Open so subclasses can choose the displayed text; the date is formatted again on every
    // build.
    open fun format(date: Date?): String = TextFormatter.format(date)

    private fun openDatePicker(date: Date) {
        if(editable) {
            DatePicker(context).let { datePicker ->
                datePicker.date(date)

                datePicker.saveCallback {
                    changeDate(it)
                }

                datePicker.clearCallback {
                    resetField()
                }

                datePicker.show()
            }
        }
    }

    fun onDate(onDatePicked: (Date?) -> Unit) {
        this.datePickedCallback = onDatePicked
    }

    fun date(date: Date?) = render {
        this.date = this.date.change(date)
    }

    private fun changeDate(date: Date?) {
        // The listener runs before this.date is replaced, so during the callback the field still
        // holds the previous date.
        datePickedCallback?.let { it(date) }

        date(date)
    }

    fun editable(editable: Boolean) {
        // No render is requested here, so the enabled state and icon tint follow the new value
        // only on the next build.
        this.editable = editable
    }

    fun resetField() {

        // When no date is set, neither the listener nor render runs, so clearing an empty field
        // does nothing.
        this.date?.let {
            datePickedCallback?.let { it(null) }

            date(null)
        }
    }
}

/**
 * Anvil DSL entry point; adds a DatePickerField, which func configures through highOrderComponent.
 */
fun datePickerField(func: DatePickerField.() -> Unit) {
    DSL.v(DatePickerField::class.java, highOrderComponent(func))
}
