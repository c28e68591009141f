/*
 * Draws one row: an optional icon, a text that takes all the free width, then a translated status
 * badge and an optional second badge at the right. Setters store the values and view() reads them
 * on each render; badge() draws both badges in the same style.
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
import br.com.pelnolio.pms.ui.extensions.i18n
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A card's top line: an icon and a text on the left, the status name and a second
 * badge on the right.
 */
class HeaderBanner(context: Context) : LinearLayoutComponent(context) {

    // Null hides the image view.
    private var leftIcon: Int? = null
    private var leftString = ""
    private var rightString = ""
    private var prefixStatus = ""
    private var secondBadge: String? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(HORIZONTAL)
        gravity(Gravity.CENTER_VERTICAL)
        padding(context.dp(R.dimen.padding_default), context.dp(R.dimen.padding_small))
        imageView {
            size(context.dp(R.dimen.icon_small), context.dp(R.dimen.icon_small))
            visibility(leftIcon != null)
            leftIcon?.let { imageResource(it) }
        }
        textView {
            // Zero width plus weight 1 makes the text take the space left after the icon and
            // badges, so the badges stay at the right edge and a long text wraps instead of
            // pushing them out.
            size(0, WRAP_CONTENT)
            (currentView<View>().layoutParams as LayoutParams).weight = 1F
            margin(context.dp(R.dimen.margin_small), 0)
            text(leftString)
            textSize(context.sp(R.dimen.body_text_size_small))
            textColor(context.color(R.color.font_basic))
        }
        // The right string is a key passed through i18n, while the second badge is shown as given
        // and only when it is not null.
        badge(context.i18n(rightString))
        secondBadge?.let { badge(it) }
    }

    // The left margin spaces each badge from the view before it.
    private fun badge(label: String) {
        textView {
            margin(context.dp(R.dimen.margin_small), 0, 0, 0)
            padding(context.dp(R.dimen.padding_small), context.dp(R.dimen.padding_tiny))
            backgroundResource(R.drawable.background_status)
            text(label)
            textSize(context.sp(R.dimen.body_text_size_small))
            textColor(context.color(R.color.font_basic))
        }
    }

    fun leftIcon(icon: Int) {
        leftIcon = change(leftIcon, icon)
    }

    fun leftString(text: String) {
        leftString = change(leftString, text)
    }

    fun rightString(status: String) {
        rightString = change(rightString, status)
    }

    fun prefixStatus(prefix: String) {
        prefixStatus = change(prefixStatus, prefix)
    }

    fun secondBadge(badge: String?) {
        secondBadge = change(secondBadge, badge)
    }
}
