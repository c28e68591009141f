/*
 * A horizontal bar with the formula's result in a wide text and an arrow button on the right.
 * content sets the result and re-renders. The click callback is stored and read only when the
 * arrow is tapped.
 */
package br.com.pelnolio.pms.ui.components.drop_formula

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.utils.DecimalHelper
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The result of a drop formula and the button that computes it.
 */
class PreviewCalculation(context: Context) : LinearLayoutComponent(context) {

    // Null until content is called, which shows as "-".
    private var content: Any? = null
    private var onCalculateClick: (() -> Unit)? = null

    override fun view() {
        orientation(LinearLayout.HORIZONTAL)
        gravity(Gravity.CENTER_VERTICAL)
        backgroundColor(context.color(R.color.background_secondary))
        textView {
            size(0, WRAP_CONTENT)
            (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1f
            padding(context.dp(R.dimen.padding_default))
            textSize(context.sp(R.dimen.title_text_size))
            textColor(context.color(R.color.font_basic))
            val value = content
            // Numbers are converted to double and formatted by DecimalHelper with the current
            // store state, so 3 and 3.0 print the same. Other values use toString, and no value
            // shows "-".
            text(if (value is Number) DecimalHelper.format(DpmsApplication.redukt.state, value.toDouble()) else value?.toString() ?: "-")
        }
        imageView {
            // The button matches the row's height.
            size(context.dp(R.dimen.icon_button_size), MATCH_PARENT)
            imageResource(R.drawable.ic_circle_arrow_right)
            // The listener is attached once in init and looks up onCalculateClick when tapped, so
            // a callback set later is still used.
            init { Anvil.currentView<View>().setOnClickListener { onCalculateClick?.invoke() } }
        }
    }

    // The parameter is non-null, so once a result is set the text can't go back to "-".
    fun content(content: Any) {
        this.content = change(this.content, content)
        renderIfChanged()
    }

    fun onCalculateClickCallback(onCalculateClick: () -> Unit) {
        this.onCalculateClick = onCalculateClick
    }
}
