/*
 * Shows a DatePickerField for a stored Date and turns a pick into record text. The renderable sets
 * the date through date(), and buildContent draws the field. A pick passes through pick() and then
 * format() before reaching the callbacks. Subclasses swap field, pick and format to add a time of
 * day.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.ui.components.DatePickerField
import com.pelnolio.pms.commons.utils.DateHelper
import java.util.Date
import trikita.anvil.Anvil
import trikita.anvil.DSL.v

/**
 * A date column; the record holds the date as yyyy-MM-dd.
 */
open class DateColumn(context: Context) : ColumnScaffold(context) {

    protected var date: Date? = null
    private var onDate: ((Date) -> Unit)? = null

    fun date(date: Date?) {
        // The result of change becomes the stored date.
        this.date = change(this.date, date)
    }

    fun onDate(onDate: (Date) -> Unit) {
        this.onDate = onDate
    }

    protected open fun format(date: Date): String = DateHelper.formatDate(date, DateHelper.AMERICAN_DATE)

    /**
     * The base version reports the picked date at once. DateTimeColumn inserts a time dialog here.
     */
    protected open fun pick(picked: Date?, done: (Date?) -> Unit) = done(picked)

    /**
     * Subclasses override this to draw a different DatePickerField subclass.
     */
    protected open val field: Class<out DatePickerField> = DatePickerField::class.java

    override fun buildContent() {
        v(field) {
            val field = Anvil.currentView<View>() as DatePickerField
            field.date(date)
            field.editable(editable)
            // A cleared pick stores null, clears the content and reports null to changeCallback.
            // onDate fires only for a real date.
            field.onDate { picked ->
                pick(picked) { value ->
                    date = value
                    statelessContent(value?.let { format(it) })
                    value?.let { onDate?.invoke(it) }
                    changeCallback?.invoke(value?.let { format(it) })
                }
            }
            field.renderIfChanged()
        }
    }
}
