/*
 * Holds the title, subtitle, divider flag, left icon and one right menu item, and redraws them in
 * view() whenever a setter's change() reports a difference. Unlike StepBar, it emits the left and
 * right image views only when they are present. The subtitle line and the bottom divider are
 * hidden rather than removed. rightMenuItem() compares only the item's icon and visibility, and
 * then renders at once instead of waiting for the scheduled pass.
 */
package br.com.pelnolio.pms.ui.components.action_bars

import android.content.Context
import android.text.TextUtils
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
 * The title bar of a screen: an optional left icon, the title with a subtitle and one icon on
 * the right.
 */
class TopActionBar(context: Context) : LinearLayoutComponent(context) {

    private var title = ""
    // Null or empty hides the second line.
    private var subtitle: String? = null
    // The divider shows unless it is turned off.
    private var dividerVisibility = true
    private var rightMenuItem: MenuItem? = null
    private var leftIcon: Int? = null
    private var onLeftClick: (() -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        backgroundColor(context.color(R.color.background_primary))

        linearLayout {
            size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))
            orientation(HORIZONTAL)
            gravity(Gravity.CENTER_VERTICAL)
            padding(context.dp(R.dimen.padding_default), 0)

            // Emitted only when an icon is set, with an end margin that separates it from the
            // title.
            leftIcon?.let { icon ->
                imageView {
                    size(WRAP_CONTENT, WRAP_CONTENT)
                    margin(0, 0, context.dp(R.dimen.margin_default), 0)
                    imageResource(icon)
                    currentView<View>().setOnClickListener { onLeftClick?.invoke() }
                }
            }

            linearLayout {
                size(0, WRAP_CONTENT)
                (currentView<View>().layoutParams as LayoutParams).weight = 1F
                orientation(VERTICAL)
                textView {
                    size(MATCH_PARENT, WRAP_CONTENT)
                    text(title)
                    textSize(context.sp(R.dimen.title_text_size))
                    textColor(context.color(R.color.font_basic))
                    maxLines(1)
                    // Long titles are cut with an ellipsis at the end instead of wrapping.
                    ellipsize(TextUtils.TruncateAt.END)
                    Font.fontWeight(context, FontWeight.W500)
                }
                textView {
                    size(MATCH_PARENT, WRAP_CONTENT)
                    visibility(!subtitle.isNullOrEmpty())
                    text(subtitle)
                    textSize(context.sp(R.dimen.body_text_size))
                    textColor(context.color(R.color.font_alternate))
                    maxLines(1)
                }
            }

            // A null item, or one whose visible is false, emits no image view at all.
            rightMenuItem?.takeIf { it.visible }?.let { item ->
                imageView {
                    size(WRAP_CONTENT, WRAP_CONTENT)
                    item.icon?.let { imageResource(it) }
                    currentView<View>().setOnClickListener { item.onClick() }
                }
            }
        }

        // A hairline of margin_one height sits under the bar.
        view {
            size(MATCH_PARENT, context.dp(R.dimen.margin_one))
            visibility(dividerVisibility)
            backgroundColor(context.color(R.color.pelnolio_light_grey))
        }
    }

    fun title(title: String) {
        this.title = change(this.title, title)
    }

    fun subtitle(subtitle: String?) {
        this.subtitle = change(this.subtitle, subtitle)
    }

    fun dividerVisibility(visible: Boolean) {
        dividerVisibility = change(dividerVisibility, visible)
    }

    fun rightMenuItem(menuItem: MenuItem) {
        // A new lambda comes on every parent render, so only the icon counts as a change.
        if (rightMenuItem?.icon != menuItem.icon || rightMenuItem?.visible != menuItem.visible) setHasChanged(true)
        // Stored even when unchanged, so the newest item is always kept.
        rightMenuItem = menuItem
        // Renders immediately when the flag is set or the bar is not yet mounted, instead of
        // waiting for the next turn of the main loop.
        renderIfChanged()
    }

    fun left(iconRes: Int, onClick: () -> Unit) {
        leftIcon = change(leftIcon, iconRes)
        // Set without change(); the listener reads onLeftClick at tap time.
        onLeftClick = onClick
    }
}
