/*
 * Turns a record's summary columns into label and value pairs, kept in the order
 * getFilteredFlexibleSummaryList returns them.
 */
package br.com.pelnolio.pms.ui.components.item

import android.content.Context
import br.com.pelnolio.pms.utils.ColumnValueFormat
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.util.AbstractMap

/**
 * The fields a record shows in lists: its columns visible on mobile, as label and formatted
 * value.
 */
object ListItemFields {

    fun getFields(context: Context, flexible: FlexibleEditable): List<Map.Entry<String, String?>> =
        flexible.getFilteredFlexibleSummaryList(flexible).map { column ->
            val value = flexible.getFlexibleColumn(column.description) ?: column.defaultValue
            val formatted = ColumnValueFormat(column, value, context, flexible).getColumnFormatted()
            // The label is kept even when the formatted value is null.
            AbstractMap.SimpleImmutableEntry(formatted.label, formatted.value?.toString())
        }
}
