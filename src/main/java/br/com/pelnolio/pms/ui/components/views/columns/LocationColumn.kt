/*
 * Shows a GPS column as a row with the stored content as text and a pin button beside it. init
 * stores a lambda that asks ActionCreator for a location for the given record and column. The
 * pin's click listener is attached once and calls whatever lambda is stored at click time, so a
 * later init replaces the request without re-binding the listener.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A GPS column: the pin asks for the device location, which the store writes into the record.
 */
class LocationColumn(context: Context) : ColumnScaffold(context) {

    // Null until init runs; a click on the pin before then does nothing.
    private var locate: (() -> Unit)? = null

    fun init(flexible: FlexibleEditable, eavColumn: EavColumn) {
        locate = { ActionCreator.instance.requestLocation(flexible, eavColumn) }
    }

    override fun buildContent() {
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(LinearLayout.HORIZONTAL)
            textView {
                // Zero width with weight 1 makes the text take all the row space the pin leaves.
                size(0, WRAP_CONTENT)
                (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1f
                padding(context.dp(R.dimen.padding_default))
                textSize(context.sp(R.dimen.subtitle_text_size))
                textColor(context.color(R.color.font_alternate))
                text(content ?: "")
            }
            imageView {
                size(context.dp(R.dimen.icon_button_size), context.dp(R.dimen.icon_button_size))
                padding(context.dp(R.dimen.padding_small))
                imageResource(R.drawable.ic_push_pin)
                // When the column is not editable the pin is hidden, so no location can be
                // requested.
                visibility(editable)
                init { Anvil.currentView<View>().setOnClickListener { locate?.invoke() } }
            }
        }
    }
}
