package br.com.pelnolio.pms.utils

import android.text.InputFilter

import com.pelnolio.pms.sync.models.AppState

import java.text.DecimalFormat

/**
 * Decimal values are shown with up to two decimals and typed with at most 13 integer digits.
 */
object DecimalHelper {
    private const val DECIMALS = 2
    private const val INTEGER_DIGITS = 13

    /**
     * At most two decimals with grouping: 1234.567 gives "1,234.57" in an English locale.
     */
    fun format(state: AppState, value: Double): String = DecimalFormat("#,##0.##").format(value)

    /**
     * Rejects an edit that would leave more digits than allowed; "," counts as the decimal point.
     */
    val maxDecimalLengthFilter: Array<InputFilter> = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // The whole resulting text is checked; null keeps the edit and "" drops it. Partial input
        // such as "-" or "12." passes, "12.345" does not.
        if (Regex("-?\\d{0,$INTEGER_DIGITS}([.,]\\d{0,$DECIMALS})?").matches(result)) null else ""
    })
}
