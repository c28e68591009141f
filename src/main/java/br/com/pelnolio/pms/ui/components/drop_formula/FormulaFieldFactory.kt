/*
 * Builds one editable input for a formula field and reports every user change as a pair of the
 * field's description and a typed value. formulaField stores the field, its current value and the
 * lookup flag. buildContent then picks a view class from the field's variable type, and
 * highOrderField creates that view and hands it to a type-specific builder. The value reported
 * depends on the type: a String, a Boolean, a Double, an Int or a date. buildContent and
 * highOrderField each switch on the same type description, so their two mappings must stay in step
 * or the casts inside highOrderField fail.
 */
package br.com.pelnolio.pms.ui.components.drop_formula

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.models.extensions.parseValue
import br.com.pelnolio.pms.models.extensions.asBoolean
import br.com.pelnolio.pms.models.extensions.getFormatted
import br.com.pelnolio.pms.ui.components.views.FieldScaffold
import br.com.pelnolio.pms.ui.extensions.formatDecimalOnFocusChange
import br.com.pelnolio.pms.ui.extensions.onDecimalChanged
import br.com.pelnolio.pms.ui.extensions.rangeDigits
import br.com.pelnolio.pms.utils.DecimalHelper
import br.com.pelnolio.pms.utils.TextFormatter

import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.models.FormulaField

import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.init
import trikita.anvil.DSL.*

class FormulaFieldFactory(context: Context): FieldScaffold(context, true) {
    // Null until formulaField is called, and while null, buildContent and highOrderField render
    // nothing.
    private var formulaField: FormulaField? = null
    // Raw stored value, whose runtime type depends on the variable type. The decimal and integer
    // builders replace a null here with zero.
    private var content: Any? = null
    // When true, lookup fields become editable and the date pickers' icons are passed this flag.
    private var enableLookupFields: Boolean = false
    // Receives the field's description and the new value. Any builder may call it, including
    // during rendering, when it fills in a default zero.
    internal var onChanged: ((String, Any?) -> Unit)? = null

    // Types not listed here and a null variable type both fall through to a plain EditText.
    override fun buildContent() {
        val field = formulaField ?: return
        title(field.title())
        val state = DpmsApplication.redukt.state
        when (field.variableType(state)?.description) {
            "string",
            "datasheet_aggregation",
            "drop",
            "datasheet_filter",
            "decimal",
            "integer" -> highOrderField<EditText>()

            "date_time",
            "date" -> highOrderField<ContentField>()

            "boolean" -> highOrderField<CheckBox>()

            else -> highOrderField<EditText>()
        }
    }

    // Creates a view of class T and applies the common styling, then configures it for the
    // variable type. A view created here as an EditText is cast back to EditText in the matching
    // branch below.
    private inline fun <reified T: View> highOrderField() {
        val field = formulaField ?: return
        val state = DpmsApplication.redukt.state

        v(T::class.java) {
            val view: View = Anvil.currentView()
            maxLines(1)
            textColor(view.context.color(R.color.font_basic))
            decoration()
            // Disabled only when the field is a lookup field and enableLookupFields is false.
            enabled(!field.isLookupField || enableLookupFields)
            when(formulaField?.variableType(state)?.description) {
                "boolean" -> with(view as CheckBox) { buildBoolean(field) }
                "decimal",
                "datasheet_aggregation" -> with(view as EditText) { buildDecimal(field) }
                "integer" -> with(view as EditText) { buildInteger(field) }
                "date_time" -> buildDateTime(view as ContentField, field)
                "date" -> buildDate(view as ContentField, field)
                else -> {
                    // Text-like types such as string, drop and the datasheet filters land here and
                    // keep their value as raw text.
                    val editText = view as EditText
                    // A null content leaves the text untouched rather than writing "null".
                    content?.let { text(it.toString()) }
                    // Anvil runs init once, when the view is created, so re-renders do not stack
                    // up watchers.
                    init {
                        editText.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(text: Editable) {
                                // Unlike the integer field, every single edit is reported at once,
                                // with no delay.
                                onChanged?.invoke(field.description, text.toString())
                            }

                            override fun beforeTextChanged(
                                s: CharSequence,
                                start: Int,
                                count: Int,
                                after: Int) {
                            }

                            override fun onTextChanged(
                                s: CharSequence,
                                start: Int,
                                before: Int,
                                count: Int) {
                            }
                        })
                    }
                }
            }
        }

    }

    private fun buildBoolean(field: FormulaField) {
        // A null content shows unchecked.
        checked(content?.asBoolean() ?: false)
        init {
            val view: View = Anvil.currentView()
            (view as CheckBox).setOnCheckedChangeListener { _, isChecked ->
                onChanged?.invoke(field.description, isChecked)
            }
        }
    }

    // The EditText accepts only digits, '.', ',' and '-', and it is reformatted when focus
    // changes.
    private fun buildDecimal(field: FormulaField) {
        // A missing value is replaced and 0.0 is reported straight away, so the listener holds a
        // number even if the user never types.
        if (content == null) {
            content = content.change(0.0)
            onChanged?.invoke(field.description, 0.0)
        }

        filters(DecimalHelper.maxDecimalLengthFilter)
        rangeDigits("0123456789.,-")
        // Content whose string form does not parse as a double, such as "1,5", yields null text
        // here.
        text(content?.toString()?.toDoubleOrNull()?.getFormatted())
        init {
            formatDecimalOnFocusChange()
            onDecimalChanged {
                // A cleared or unparseable entry is reported as 0.0.
                onChanged?.invoke(field.description, it ?: 0.0)
            }
        }
    }

    private fun buildInteger(field: FormulaField) {
        // As with decimals, a missing value becomes 0 and is reported at once.
        if (content == null) {
            content = content.change(0)
            onChanged?.invoke(field.description, 0)
        }

        text(content.parseValue().toString())
        // Signed, so a leading '-' can be typed.
        inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
        init {
            val view = Anvil.currentView<View>() as TextView
            // Holds the pending Timer, or null when no report is pending. The watcher's callbacks
            // share it.
            var timerObj: Any? = null
            // Starts as the text shown when the view was created, so an untouched field is never
            // reported.
            var oldValue: String = view.text.toString()

            // Reports the value once typing has paused
            view.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable) {

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int,
                                           before: Int, count: Int) {
                    // Cancelling discards the previous timer's task if it has not run yet. A task
                    // that already posted is stopped by the identity check below.
                    timerObj?.let {
                        val timer = it as? Timer

                        timer?.apply {
                            cancel()
                            purge()
                        }
                    }
                    // Example: typing "1" then "2" within 600 ms starts timer A, cancels it on "2"
                    // and starts B. Only B fires, and it reports 12 once.
                    val timer = Timer()
                    timerObj = timer

                    timer.schedule(object : TimerTask() {

                        // Runs on the Timer's own thread: the timer ends here, and the value is
                        // reported on the UI thread, unless a later keystroke has started another
                        // timer.
                        override fun run() {
                            // Each timer schedules a single task, so cancelling here ends its
                            // thread.
                            timer.cancel()
                            view.post {
                                // A newer keystroke has replaced timerObj, so this post is stale
                                // and is dropped.
                                if (timerObj !== timer) return@post
                                // oldValue is the text last reported, so typing back an earlier
                                // value is reported too. Empty or non-numeric text such as "-" is
                                // reported as 0.
                                if (oldValue != view.text.toString()) {
                                    val value = view.text.toString()
                                    oldValue = value
                                    onChanged?.invoke(field.description, value.toIntOrNull() ?: 0)
                                }
                                // Clears the pending marker even when the text matched oldValue
                                // and nothing was reported.
                                timerObj = null
                            }
                        }
                    }, 600)
                }
            })
        }
    }

    // The pickers open at the stored date if one parses, otherwise at the current time. Picking a
    // date then opens a time picker, and the value is reported only after both are set.
    private fun buildDateTime(contentField: ContentField, field: FormulaField) {
        val date = DateHelper.getDate(content.toString())

        contentField.apply {
            content(TextFormatter.formatDateTime(DateHelper.getDate(content.toString())))
            // The icon opens the pickers, and enableLookupFields is passed along with it.
            icon(R.drawable.ic_access_time_grey_24px, enableLookupFields) {
                val calendar = Calendar.getInstance()
                date?.let { calendar.time = it }

                val dateSetListener = android.app.DatePickerDialog.OnDateSetListener { _, year,
                                                                                       monthOfYear,
                                                                                       dayOfMonth ->
                    calendar.set(year, monthOfYear, dayOfMonth)

                    // Reached only after a date was picked. Hour and minute are applied to the
                    // calendar that already holds the chosen day.
                    val timeSetListener = android.app.TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                        calendar[Calendar.MINUTE] = minute

                        // Seconds and milliseconds are left as the calendar had them, which is
                        // either the stored date's or the moment the icon was tapped.
                        val selectedDate = calendar.time

                        content(TextFormatter.formatDateTime(selectedDate))
                        // Reports a Date object, not the formatted text.
                        onChanged?.invoke(field.description, selectedDate)
                    }

                    // The final true selects the 24-hour clock.
                    val timePickerDialog = android.app.TimePickerDialog(context, timeSetListener,
                            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true)

                    timePickerDialog.show()
                }

                // Calendar months are zero-based, the same as the picker's monthOfYear, so they
                // pass through unchanged.
                val datePickerDialog = android.app.DatePickerDialog(context, dateSetListener,
                        calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])

                datePickerDialog.show()
            }
        }
    }

    // The single-date form of buildDateTime, with no time picker.
    private fun buildDate(contentField: ContentField, field: FormulaField) {
        val date = DateHelper.getDate(content.toString())

        contentField.apply {
            content(TextFormatter.format(date))
            icon(R.drawable.ic_date_range_grey_24dp, enableLookupFields) {
                val calendar = Calendar.getInstance()
                date?.let { calendar.time = it }

                val dateSetListener = android.app.DatePickerDialog.OnDateSetListener { _, year,
                                                                                       monthOfYear,
                                                                                       dayOfMonth ->
                    calendar.set(year, monthOfYear, dayOfMonth)

                    // calendar.set only changes the day fields, so the time of day stays either
                    // the stored date's or the time the icon was tapped.
                    val selectedDate = calendar.time

                    content(TextFormatter.format(selectedDate))
                    // The reported Date keeps that time-of-day part even though only the date is
                    // shown.
                    onChanged?.invoke(field.description, selectedDate)
                }

                val datePickerDialog = android.app.DatePickerDialog(context, dateSetListener,
                        calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])

                datePickerDialog.show()
            }
        }
    }

    // The three values are assigned inside render, and buildContent and the builders read them
    // from there.
    fun formulaField(field: FormulaField, content: Any?, enableLookupField: Boolean) {
        render {
            formulaField = formulaField.change(field)
            this@FormulaFieldFactory.content = this@FormulaFieldFactory.content.change(content)
            this@FormulaFieldFactory.enableLookupFields = this@FormulaFieldFactory.enableLookupFields.change(enableLookupField)
        }
    }

    // Replaces any earlier callback, so only one listener is active at a time.
    fun onChanged(callback: (String, Any?) -> Unit) {
        onChanged = callback
    }
}
