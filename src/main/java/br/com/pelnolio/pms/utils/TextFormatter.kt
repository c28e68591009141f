/*
 * Builds display strings for record numbers, dates, numbers and percentages in the default locale.
 * A new formatter is made on every call, so none is shared.
 */
package br.com.pelnolio.pms.utils

import android.content.Context

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Display text of numbers and dates.
 */
object TextFormatter {
    private const val DATE = "dd/MM/yyyy"
    private const val DATE_TIME = "dd/MM/yyyy HH:mm"

    /**
     * A record without a number yet (made on the device) shows a dash.
     */
    fun getNumber(context: Context, number: Int?): String = number?.let { "#$it" } ?: "-"

    /**
     * A null date gives an empty string.
     */
    fun format(date: Date?): String = date?.let { SimpleDateFormat(DATE, Locale.getDefault()).format(it) } ?: ""

    /**
     * Unlike the Date overloads, a null LocalDate gives null.
     */
    fun format(date: LocalDate?): String? = date?.format(DateTimeFormatter.ofPattern(DATE))

    fun formatDateTime(date: Date?): String = date?.let { SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(it) } ?: ""

    fun format(value: Int): String = NumberFormat.getIntegerInstance().format(value)

    /**
     * At most two decimals: 3.14159 gives "3.14" in an English locale.
     */
    fun format(value: Double): String = NumberFormat.getNumberInstance().apply { maximumFractionDigits = 2 }.format(value)

    fun format(value: Float): String = format(value.toDouble())

    /**
     * The value is already a percentage (25.0 for 25%).
     */
    fun formatPercent(value: Double, digits: Int = 2): String =
        NumberFormat.getNumberInstance().apply { maximumFractionDigits = digits }.format(value) + "%"
}
