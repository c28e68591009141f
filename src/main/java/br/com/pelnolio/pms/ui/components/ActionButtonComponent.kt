/*
 * Draws a full-width, fixed-height rounded button with an optional check icon and a centered
 * label. A negative flag switches both the background tint and the text color. Each setter passes
 * its value through change and then calls renderIfChanged, so view() is rebuilt with the new
 * values. The click callback is looked up when the click happens. onButtonClick must be called
 * before the button can be clicked safely.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

class ActionButtonComponent(context: Context) : LinearLayoutComponent(context) {
    private var icon: Int? = null
    private var label: String? = null
    private var negative: Boolean = false

    // lateinit, so a click before onButtonClick has set it throws
    // UninitializedPropertyAccessException.
    private lateinit var onClick: () -> Unit

    override fun view() {
        size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))

        orientation(LinearLayout.HORIZONTAL)
        backgroundResource(R.drawable.rounded_blue_action_button)
        // The tint recolors the rounded drawable, so the button keeps its shape in both color
        // modes.
        backgroundTintList(ColorStateList.valueOf(getBackgroundColor()))
        margin(context.dp(R.dimen.margin_default))
        gravity(Gravity.CENTER)

        imageView {
            // The icon value only decides visibility; the drawn image is always the same done
            // icon.
            visibility(icon != null)
            margin(context.dp(R.dimen.margin_default))
            size(context.dp(R.dimen.icon_button_size), context.dp(R.dimen.icon_button_size))
            backgroundResource(R.drawable.ic_done_white_24)
        }

        textView {
            size(WRAP_CONTENT, MATCH_PARENT)
            text(label)
            textSize(context.sp(R.dimen.title_text_size))
            textColor(getTextColor())
            gravity(Gravity.CENTER)
        }

        // The click listener is attached once, when the view is first created
        init {
            // The listener calls onClick when tapped, so later onButtonClick calls take effect
            // without attaching it again.
            Anvil.currentView<View>().setOnClickListener { onClick.invoke() }
        }
    }

    fun onButtonClick(callback: () -> Unit) {
        onClick = callback
    }

    fun icon(icon: Int?) {
        this.icon = change(this.icon, icon)
        renderIfChanged()
    }

    fun label(label: String) {
        this.label = change(this.label, label)
        renderIfChanged()
    }

    fun negativeColor(negative: Boolean) {
        this.negative = change(this.negative, negative)
        renderIfChanged()
    }

    private fun getBackgroundColor(): Int {
        // Negative mode pairs the focused-form background with blue text; otherwise both colors
        // are the default button ones.
        return if (negative)
            context.color(R.color.background_form_focused)
        else
            context.color(R.color.background_button_default)
    }

    private fun getTextColor(): Int {
        return if (negative)
            context.color(R.color.font_blue)
        else
            context.color(R.color.font_button_default)
    }
}
