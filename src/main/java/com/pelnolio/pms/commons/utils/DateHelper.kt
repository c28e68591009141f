/*
 * Parses and formats the server's date texts: UTC timestamps with or without milliseconds, and
 * plain dates. Every call builds its own SimpleDateFormat.
 */
package com.pelnolio.pms.commons.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateHelper {
    const val AMERICAN_DATE = "yyyy-MM-dd"
    const val UTC_WITHOUT_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val UTC_WITH_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    // Patterns tried by getDate, longest first so a date-time is not cut down to its date
    private val PATTERNS = listOf(UTC_WITH_MILLIS, UTC_WITHOUT_MILLIS, AMERICAN_DATE)

    /** The start of time for "never synced" */
    @JvmField
    val epoch: Date = Date(0)

    /**
     * Returns the same shared epoch instance each time.
     */
    fun getEpoch(): Date = epoch

    fun formatDate(date: Date, pattern: String): String = formatter(pattern).format(date)

    // Null when the text matches none of the known patterns
    fun getDate(text: String?): Date? {
        // Null, empty or blank text gives null without parsing.
        if (text.isNullOrBlank()) return null
        for (pattern in PATTERNS) {
            try {
                val format = formatter(pattern)
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                format.isLenient = false
                // A timestamp without milliseconds fails the first pattern and is read by the
                // second in UTC; a plain date reaches the third.
                return format.parse(text) ?: continue
            } catch (ignore: ParseException) {
            }
        }
        return null
    }

    // The 'Z' patterns are read and written in UTC, the plain date in the device's zone
    private fun formatter(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.US).apply {
        if (pattern.endsWith("'Z'")) timeZone = TimeZone.getTimeZone("UTC")
    }
}
