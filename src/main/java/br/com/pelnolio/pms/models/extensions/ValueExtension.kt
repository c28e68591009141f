/*
 * Converts formula results to Boolean or number, and formats numbers, hours and percents for
 * display.
 */
package br.com.pelnolio.pms.models.extensions

import android.content.Context
import br.com.pelnolio.pms.R
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Formula results come as Boolean, number or text; anything else gives null.
 */
fun Any?.asBoolean(): Boolean? = when (this) {
    is Boolean -> this
    is Number -> toDouble() != 0.0
    is String -> when (trim().lowercase()) {
        "true", "1" -> true
        "false", "0" -> false
        else -> null
    }
    else -> null
}

/**
 * Numbers and numeric text become a number, whole values without decimals (12.0 -> 12); other
 * values are returned unchanged.
 */
fun Any?.parseValue(): Any? {
    // Numeric text may have spaces around it. Any other type, or text that is not a number, goes
    // back unchanged.
    val number = when (this) {
        is Number -> toDouble()
        is String -> trim().toDoubleOrNull()
        else -> null
    } ?: return this
    // Whole numbers within Long range become Long: "12.0" gives 12L, while 12.5 stays 12.5. NaN
    // and infinity fail the whole-number test and stay Double.
    return if (number % 1.0 == 0.0 && abs(number) < Long.MAX_VALUE) number.toLong() else number
}

/**
 * Shows a Boolean as the app's localized yes or no text.
 */
fun Boolean.format(context: Context): String = context.getString(if (this) R.string.yes else R.string.no)

/**
 * Groups thousands and keeps at most two decimals, so 1234.567 gives 1,234.57. The separators
 * follow the default locale.
 */
fun Double.getFormatted(): String = DecimalFormat("#,##0.##").format(this)

/**
 * Hours as "hours:minutes", the hours padded by pattern ("000" gives 002:30 for 2.5).
 */
fun Double.toHoursAndMinutes(pattern: String): String {
    // Works in whole minutes on the absolute value. For example, 2.51 hours is 150.6 minutes,
    // which rounds to 151 and shows as 2:31 with pattern "0".
    val totalMinutes = (abs(this) * 60).roundToLong()
    // The sign is dropped when the minutes round to zero, so -0.001 gives 0:00, not -0:00.
    val sign = if (this < 0 && totalMinutes > 0) "-" else ""
    // The hours pattern pads only the hours. The minutes always take two digits.
    return "$sign${DecimalFormat(pattern).format(totalMinutes / 60)}:${"%02d".format(totalMinutes % 60)}"
}

/**
 * A fraction shown as percent: 0.456.toPercent(1) is "45.6%".
 */
fun Double.toPercent(decimals: Int): String =
        DecimalFormat(if (decimals > 0) "0." + "0".repeat(decimals) else "0").format(this * 100) + "%"
