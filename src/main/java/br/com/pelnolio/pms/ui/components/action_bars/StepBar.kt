/*
 * Keeps the bar's content in private fields that the public setters update through change(), which
 * flags the component and schedules a render only when a value differs. On every render, view()
 * rebuilds the header row and the badge row from those fields. Callbacks are stored without
 * change() and read only when a view is tapped, so a fresh lambda never forces a render. The badge
 * row is hidden unless there are at least two options, and subclasses reach the steps through the
 * protected options list.
 */
package br.com.pelnolio.pms.ui.components.action_bars

import android.content.Context
import android.view.Gravity
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.MenuPickItem
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The bar of a step-by-step form: left and right icons around the title and subtitle, then one
 * numbered badge per step; the selected one is highlighted and, when clickable, a tap on a badge
 * goes to badgeCallback with its index.
 */
open class StepBar(context: Context) : LinearLayoutComponent(context) {

    private var title = ""
    private var subtitle = ""
    // Null keeps the left image view in place but hidden, and its tap does nothing while onLeft is
    // unset.
    private var leftIcon: Int? = null
    private var onLeft: (() -> Unit)? = null
    private var rightIcon: Int? = null
    private var onRight: (() -> Unit)? = null
    private var clickableBadge = false
    protected var options: List<MenuPickItem> = listOf()
    private var badgeCallback: ((index: Int) -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        backgroundColor(context.color(R.color.background_primary))

        linearLayout {
            size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))
            orientation(HORIZONTAL)
            gravity(Gravity.CENTER_VERTICAL)
            padding(context.dp(R.dimen.padding_default), 0)
            // The icon view is always emitted and only hidden when absent, so the header's
            // children keep the same positions from one render to the next.
            icon(leftIcon) { onLeft?.invoke() }
            linearLayout {
                size(0, WRAP_CONTENT)
                (currentView<View>().layoutParams as LayoutParams).weight = 1F
                orientation(VERTICAL)
                margin(context.dp(R.dimen.margin_default), 0)
                textView {
                    text(title)
                    textSize(context.sp(R.dimen.title_text_size))
                    textColor(context.color(R.color.font_basic))
                    maxLines(1)
                    Font.fontWeight(context, FontWeight.W500)
                }
                textView {
                    text(subtitle)
                    textSize(context.sp(R.dimen.body_text_size))
                    textColor(context.color(R.color.font_alternate))
                    maxLines(1)
                }
            }
            icon(rightIcon) { onRight?.invoke() }
        }

        horizontalScrollView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // Zero or one option hides the row, so a single-step form shows no badges.
            visibility(options.size > 1)
            linearLayout {
                orientation(HORIZONTAL)
                padding(context.dp(R.dimen.padding_small))
                options.forEach { option ->
                    textView {
                        margin(context.dp(R.dimen.margin_small), 0)
                        padding(context.dp(R.dimen.padding_small))
                        // Number 2 with the title "Photos" reads "2 Photos"; with a null title it
                        // reads just "2".
                        text(option.number.toString() + (option.title?.let { " $it" } ?: ""))
                        textColor(context.color(if (option.selected) R.color.font_light else R.color.font_basic))
                        backgroundColor(context.color(if (option.selected) R.color.font_blue else R.color.background_light_gray))
                        currentView<View>().setOnClickListener {
                            // Reports the item's own index, not its position in the list, and
                            // reads clickableBadge at tap time, so taps are ignored while it is
                            // false.
                            if (clickableBadge) badgeCallback?.invoke(option.index)
                        }
                    }
                }
            }
        }
    }

    private fun icon(iconRes: Int?, onClick: () -> Unit) {
        imageView {
            size(WRAP_CONTENT, WRAP_CONTENT)
            visibility(iconRes != null)
            iconRes?.let { imageResource(it) }
            currentView<View>().setOnClickListener { onClick() }
        }
    }

    fun title(title: String) {
        this.title = change(this.title, title)
    }

    fun subtitle(subtitle: String) {
        this.subtitle = change(this.subtitle, subtitle)
    }

    fun left(iconRes: Int, onClick: () -> Unit) {
        // onClick is assigned without change() because a new lambda is unequal on every call; the
        // icon listener reads onLeft at tap time, so the new callback still takes effect.
        leftIcon = change(leftIcon, iconRes)
        onLeft = onClick
    }

    fun right(iconRes: Int, onClick: () -> Unit) {
        rightIcon = change(rightIcon, iconRes)
        onRight = onClick
    }

    fun clickableBadge(clickable: Boolean) {
        clickableBadge = change(clickableBadge, clickable)
    }

    fun options(options: List<MenuPickItem>) {
        this.options = change(this.options, options)
    }

    fun selected(selected: MenuPickItem) {
        // Only the item whose index equals selected.index is marked: with indices 0, 1 and 2 and a
        // selected index of 1, only the middle badge is highlighted. options() renders only if the
        // resulting list differs.
        options(options.map { it.copy(selected = it.index == selected.index) })
    }

    fun badgeCallback(callback: (index: Int) -> Unit) {
        badgeCallback = callback
    }
}
