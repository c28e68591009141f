/*
 * Shows a column's time as text and edits it with a 24-hour TimePickerDialog. A tap opens the
 * picker only while the column is editable, starting from the stored value. On confirm the new
 * "HH:mm" is stored, handed to statelessContent and changeCallback, and a redraw is requested.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A time column; the record holds HH:mm.
 */
class TimeColumn(context: Context) : ColumnScaffold(context) {

    private var time: String? = null

    fun time(time: String?) {
        this.time = change(this.time, time)
    }

    override fun buildContent() {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_alternate))
            // No time yet shows "--:--".
            text(time ?: "--:--")
            init {
                // The init block runs once for the view, so the listener is set once and reads
                // editable at tap time.
                Anvil.currentView<View>().setOnClickListener { if (editable) openPicker() }
            }
        }
    }

    private fun openPicker() {
        // "7:5" opens at 7:05; a null time or unreadable parts open at 0.
        val parts = time?.split(":")
        val hour = parts?.getOrNull(0)?.toIntOrNull() ?: 0
        val minute = parts?.getOrNull(1)?.toIntOrNull() ?: 0
        TimePickerDialog(context, { _, h, m ->
            val value = String.format("%02d:%02d", h, m)
            time(value)
            statelessContent(value)
            changeCallback?.invoke(value)
            renderIfChanged()
        }, hour, minute, true).show()
    }
}
