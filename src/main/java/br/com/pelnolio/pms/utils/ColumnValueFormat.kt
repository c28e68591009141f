/*
 * Turns one column value into display form, picking the formatting from the column type's
 * description found in the shared app state. getColumnFormatted packs the label, formatted value,
 * type, required flag and, for drop_formula columns, the chosen formula's description into a
 * ColumnFormatted. getFormatted and toString return one string that shows N/A when the result is
 * null or empty. Both paths go through getFormattedValue, which also uses the optional Context for
 * boolean text and the optional FlexibleEditable for pictures, signatures, attachments and formula
 * ids.
 */
package br.com.pelnolio.pms.utils

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.extensions.format

import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.extensions.siblingColumn
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.extensions.findSignatureByUuid
import com.pelnolio.pms.sync.models.extensions.picturesByUuids

class ColumnValueFormat(
    val eavColumn: EavColumn,
    val value: Any?,
    val context: Context? = null,
    val flexibleEditable: FlexibleEditable? = null,
) {
    companion object {
        const val NULL_VALUE = "N/A"
    }

    fun getColumnFormatted(visible: Boolean = true): ColumnFormatted {
        val state = DpmsApplication.redukt.state
        val eavSection = state.sectionsState[eavColumn.eavSectionId]

        val columnChip = eavSection?.columns?.get(eavColumn.id)
        var resultFormatted: String? = null

        val description = state.columnTypes[eavColumn.columnTypeId]?.description ?: ""

        val title = eavColumn.title ?: ""
        // The section's column entry, when present, overrides the column's own required flag; with
        // neither set, the field counts as optional.
        val required = columnChip?.mandatory ?: eavColumn.required ?: false
        val formattedValue = getFormattedValue(description)

        if (description == "drop_formula") {
            // The selected formula id is stored in the sibling column of the same template
            val formulaId = eavColumn.eavTemplateId?.let { eavTemplateId ->
                siblingColumn(state, eavColumn, eavTemplateId)
            }?.description.run {
                // The sibling's description names the flexible column that holds the id; anything
                // stored there other than an Int gives a null id.
                flexibleEditable?.getFlexibleColumn(this)
            } as? Int

            // A missing id or an id with no matching formula puts "N/A" in description, not null.
            resultFormatted = formulaId?.let { state.formulas[it] }?.description ?: NULL_VALUE

        }

        // Unlike getFormatted, the value is passed on unchanged, so a null or empty result stays
        // null or empty here instead of becoming N/A.
        return ColumnFormatted(
            label = title,
            value = formattedValue,
            type = description,
            description = resultFormatted,
            required = required,
            visible = visible
        )
    }

    fun getFormatted(): String {
        val columnType = DpmsApplication.redukt.state.columnTypes[eavColumn.columnTypeId]
        // A column type missing from state leaves the description empty, which matches no branch
        // in getFormattedValue, so the raw value is returned.
        val description = columnType?.description ?: ""
        val formattedValue = getFormattedValue(description)
        return handleNullOrEmpty(formattedValue).toString()
    }

    private fun getFormattedValue(columnType: String): Any? {
        // The integer and decimal branches give null when the value does not parse, for example
        // "abc", while the matrix and formula group falls back to the raw value instead.
        return when (columnType) {
            "datasheet_result", "multiple_datasheet_filter", "multiple_drop" -> value?.toString()?.let { MultiDropUtils.format(it) } ?: value
            "date" -> TextFormatter.format(DateHelper.getDate(value.toString()))
            "date_time" -> TextFormatter.formatDateTime(DateHelper.getDate(value.toString()))
            "boolean" -> formatBoolean(value.toString().toBoolean())
            "integer" -> value.toString().toIntOrNull()?.let { TextFormatter.format(it) }
            "decimal" -> getNumberFormat()
            "matrix", "formula", "drop_formula", "datasheet_aggregation", "datasheet_filter" -> getNumberFormat() ?: value
            "percentage" -> getPercentageFormat()
            "gps" -> {
                value?.toString()?.let {
                    LocationHelper.format(it)
                } ?: this.value
            }
            "picture" -> {
                // A value that is not a list becomes an empty list of uuids.
                val uuids = this.value as? List<String> ?: listOf()
                flexibleEditable?.picturesByUuids(uuids)
            }
            "signature" -> {
                flexibleEditable?.findSignatureByUuid(this.value as? String ?: "")
            }
            "attachment" -> {
                (flexibleEditable?.getFlexibleColumn(this.eavColumn.description) as? List<*>)?.let { uuids ->
                    flexibleEditable?.attachments?.filter {
                        it.uuid in uuids
                    }?.map {
                        // Each matching attachment is copied with a link built from the owner's
                        // flexible name, so the stored attachment is left unchanged.
                        it.copy(link = it.getLink(flexibleEditable.flexibleName()))
                    }
                } ?: emptyList<Any>()
            }
            else -> value
        }
    }


    private fun getNumberFormat(): String? {
        val valueStr = value.toString()
        // Integer text keeps its plain form, so "12" stays "12"; only text that fails to parse as
        // an Int, such as "12.5", goes through TextFormatter.
        return valueStr.toIntOrNull()?.toString()
            ?: valueStr.toDoubleOrNull()?.let { TextFormatter.format(it) }
            ?: valueStr.toFloatOrNull()?.let { TextFormatter.format(it) }
    }

    private fun getPercentageFormat(): String? {
        val valueStr = value.toString()
        // Stored values are fractions: "0.25" becomes 25.0 before formatPercent applies the
        // column's digit count.
        return valueStr.toDoubleOrNull()?.let { TextFormatter.formatPercent(it * 100, eavColumn.numberOfDigits) }
            ?: valueStr.toFloatOrNull()?.let { TextFormatter.formatPercent(it.toDouble() * 100, eavColumn.numberOfDigits) }
            ?: valueStr.toIntOrNull()?.let { TextFormatter.formatPercent(it.toDouble() * 100, eavColumn.numberOfDigits) }
    }

    private fun formatBoolean(value: Boolean): String {
        return if (context == null)
            value.toString()
        else
            value.format(context)
    }

    private fun handleNullOrEmpty(value: Any?): Any? {
        // The list check is needed because an empty list prints as "[]", which is not an empty
        // string.
        return if (value?.toString().isNullOrEmpty() || (value is List<*> && value.isEmpty())) NULL_VALUE
        else value
    }

    override fun toString(): String {
        return getFormatted()
    }

}
