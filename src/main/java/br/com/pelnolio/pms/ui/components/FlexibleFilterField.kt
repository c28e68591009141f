/*
 * Draws a clickable read-only field: a title, one line of text and a right arrow that shows only
 * while the field is editable. The text is contentText, or hintText when contentText is blank. A
 * click anywhere on the field's root view calls onClickField, but only while editable is true.
 * Each setter passes its value through change, and only contentText also asks for a re-render, so
 * the other values show up at the next render.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.views.FieldScaffold

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import kotlin.text.isBlank

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

class FlexibleFilterField(context: Context) : FieldScaffold(context, true) {
    companion object {
        /**
         * Generated once and held in the companion, so every instance uses the same ids.
         */
        val contentId = LinearLayout.generateViewId()
        val textViewId = LinearLayout.generateViewId()
        val rightOptionId = LinearLayout.generateViewId()
    }

    internal var onClickField: (() -> Unit)? = null

    private var fieldTitle = ""
    private var hintText = ""
    private var contentText = ""

    internal var editable = true

    // isBlank treats whitespace-only text as empty, so content of "  " still shows the hint.
    private val displayText: String
        get() = if (!contentText.isBlank()) contentText else hintText

    override fun buildContent() {
        id(contentId)
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        required(required)

        title(fieldTitle)

        relativeLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))

            renderModuleDetails()
            renderRightOption()
        }


        // The listener is attached once, when the view is created. It reads editable at click
        // time, so later changes still take effect.
        init {
            Anvil.currentView<android.view.View>().setOnClickListener {
                if (editable) onClickField?.let { it() }
            }
        }
    }

    private fun renderModuleDetails() {
        textView {
            id(textViewId)
            size(MATCH_PARENT, WRAP_CONTENT)
            below(titleId)
            textSize(context.sp(R.dimen.subheading_text_size))
            margin(
                    context.dp(R.dimen.margin_default),
                    context.dp(R.dimen.margin_small)
            )
            textColor(context.color(R.color.font_alternate))
            margin(
                    0,
                    context.dp(R.dimen.margin_small),
                    0,
                    context.dp(R.dimen.margin_default)
            )

            // Capped to one line by maxLines below, so long content is cut off rather than
            // wrapped.
            text(displayText)

            maxLines(1)
        }
    }

    private fun renderRightOption() {
        imageView {
            id(rightOptionId)
            // Hidden while the field is not editable, matching the click listener, which then
            // ignores taps.
            visibility(editable)

            size(
                    context.dp(R.dimen.icon_button_size),
                    context.dp(R.dimen.icon_button_size)
            )

            centerVertical()
            alignParentRight()
            alignParentTop()
            alignParentBottom()

            backgroundResource(R.drawable.ic_keyboard_arrow_right_24px)
        }
    }

    fun editable(editable: Boolean) {
        this.editable = this.editable.change(editable)
    }

    fun fieldTitle(fieldTitle: String) {
        this.fieldTitle = this.fieldTitle.change(fieldTitle)
    }

    fun hintText(hintText: String) {
        this.hintText = this.hintText.change(hintText)
    }

    fun contentText(contentText: String) {
        this.contentText = this.contentText.change(contentText)

        // The only setter that re-renders, so new content shows at once. Title, hint and editable
        // changes wait for the next render.
        renderIfChanged()
    }


    fun onClickField(onClickField: () -> Unit) {
        this.onClickField = this.onClickField.change(onClickField)
    }
}

fun flexibleFilterField(func: FlexibleFilterField.() -> Unit) {
    highOrderComponent(func)
}
