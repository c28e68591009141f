/*
 * Base for form fields. view() draws a title line, hidden when showTitle is false or the title is
 * empty, with " *" added when required, and then a horizontal row whose background follows focus
 * and whose contents come from the subclass's buildContent(). Inside buildContent a subclass
 * styles its input with decoration() and may add a trailing button with rightIcon, whose tint
 * setIconColor can change later. focused(...) redraws at once; the other setters only record their
 * value.
 */
package br.com.pelnolio.pms.ui.components.views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A form field: a title (marked when required) above the row built by buildContent().
 */
abstract class FieldScaffold(context: Context, private val showTitle: Boolean) : LinearLayoutComponent(context) {

    companion object {
        /**
         * Generated once for the class, so every FieldScaffold gives its title view this same id.
         */
        val titleId = View.generateViewId()
    }

    var required = false
    private var title = ""
    private var focused = false
    private var rightIconView: ImageView? = null

    abstract fun buildContent()

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        margin(0, 0, 0, context.dp(R.dimen.margin_default))
        textView {
            id(titleId)
            size(MATCH_PARENT, WRAP_CONTENT)
            visibility(showTitle && title.isNotEmpty())
            // A required field titled "Name" shows "Name *".
            text(if (required) "$title *" else title)
            textSize(context.sp(R.dimen.subheading_text_size))
            textColor(context.color(R.color.font_basic))
            margin(0, 0, 0, context.dp(R.dimen.margin_small))
        }
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(LinearLayout.HORIZONTAL)
            // The row's background switches with focused, which focused(...) redraws immediately.
            backgroundColor(context.color(if (focused) R.color.background_form_focused else R.color.background_primary))
            buildContent()
        }
    }

    fun title(title: String) {
        this.title = change(this.title, title)
    }

    fun required(required: Boolean) {
        this.required = change(this.required, required)
    }

    fun focused(focused: Boolean) {
        this.focused = change(this.focused, focused)
        // A redraw is forced here so the background follows focus right away.
        renderIfChanged()
    }

    /**
     * Styles the current view as the field's input: in a horizontal row it takes the free width.
     */
    fun decoration() {
        // Applies to the view Anvil is building now, so decoration() has to be called inside that
        // view's block in buildContent().
        val view = Anvil.currentView<View>()
        (view.layoutParams as? LinearLayout.LayoutParams)?.let {
            // Only LinearLayout params are adjusted, and not in a vertical parent. In a horizontal
            // row, width 0 with weight 1 makes the input take the width left beside, for example,
            // the right icon. The weight check skips this on later renders, since reassigning
            // layoutParams requests a new layout.
            if (it.weight != 1f && (view.parent as? LinearLayout)?.orientation != LinearLayout.VERTICAL) {
                it.width = 0
                it.weight = 1f
                view.layoutParams = it
            }
        }
        padding(context.dp(R.dimen.padding_default))
        textColor(context.color(R.color.font_alternate))
        textSize(context.sp(R.dimen.subtitle_text_size))
    }

    fun decoration(inputType: Int) {
        decoration()
        val view = Anvil.currentView<View>()
        // Set only when it differs, so repeated renders do not reassign the input type; views that
        // are not TextViews are left alone.
        if (view is TextView && view.inputType != inputType) view.inputType = inputType
    }

    fun rightIcon(iconRes: Int, onClick: () -> Unit) {
        imageView {
            size(context.dp(R.dimen.icon_button_size), context.dp(R.dimen.icon_button_size))
            gravity(android.view.Gravity.CENTER)
            padding(context.dp(R.dimen.padding_small))
            imageResource(iconRes)
            // Kept so setIconColor can tint the icon later; until rightIcon has run, setIconColor
            // does nothing.
            rightIconView = Anvil.currentView()
            // A new listener is set on every render, so the latest onClick is the one called.
            Anvil.currentView<View>().setOnClickListener { onClick() }
        }
    }

    fun setIconColor(color: ColorStateList) {
        rightIconView?.imageTintList = color
    }
}
