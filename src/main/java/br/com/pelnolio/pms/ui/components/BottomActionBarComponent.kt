/*
 * Draws a right-aligned bar holding one rounded button with a text and an optional done icon, and
 * a tap on the button runs the stored save callback. The screen sets the fields through the
 * setters, and view() reads them on every render, so the style, text and icon always follow the
 * latest values.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.Gravity
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The bottom bar of a form or step screen with its save (or next) button.
 */
class BottomActionBarComponent(context: Context) : LinearLayoutComponent(context) {

    // Style 1 gives the primary background; any other value gives the dark one.
    private var barStyle = 1
    private var saveButtonText = ""
    private var showSaveIcon = false
    private var onClickSaveButton: (() -> Unit)? = null

    override fun view() {
        orientation(HORIZONTAL)
        gravity(Gravity.CENTER_VERTICAL or Gravity.END)
        padding(context.dp(R.dimen.padding_default), 0)
        backgroundColor(context.color(if (barStyle == 1) R.color.background_primary else R.color.background_dark))

        linearLayout {
            size(WRAP_CONTENT, context.dp(R.dimen.save_button_height))
            gravity(Gravity.CENTER_VERTICAL)
            padding(context.dp(R.dimen.padding_large), 0)
            backgroundResource(R.drawable.rounded_blue_action_button)
            // The listener reads onClickSaveButton at tap time, so a callback set after the render
            // still runs; with none set, a tap does nothing.
            currentView<View>().setOnClickListener { onClickSaveButton?.invoke() }
            textView {
                text(saveButtonText)
                textSize(context.sp(R.dimen.body_text_size))
                textColor(context.color(R.color.font_light))
                Font.fontWeight(context, FontWeight.W500)
            }
            imageView {
                // Hidden unless showSaveIcon is true.
                visibility(showSaveIcon)
                margin(context.dp(R.dimen.margin_small), 0, 0, 0)
                imageResource(R.drawable.ic_done_white_24)
            }
        }
    }

    fun barStyle(style: Int) {
        barStyle = change(barStyle, style)
    }

    fun saveButtonText(text: String) {
        saveButtonText = change(saveButtonText, text)
    }

    fun showSaveIcon(show: Boolean) {
        showSaveIcon = change(showSaveIcon, show)
    }

    // Stored directly, not through change() like the other setters, since only the click listener
    // reads it.
    fun onClickSaveButton(onClick: () -> Unit) {
        onClickSaveButton = onClick
    }
}
