/*
 * Draws one small light-coloured text on a solid background colour. Margins on the right and
 * bottom only, so badges placed side by side or wrapped onto new lines keep a gap.
 */
package br.com.pelnolio.pms.ui.components.views

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A value on a coloured badge.
 */
class BadgeComponent(context: Context) : LinearLayoutComponent(context) {

    private var value = ""
    // A colour int, not a resource id: it goes straight to backgroundColor.
    private var backColor = 0

    override fun view() {
        // margin(left, top, right, bottom): the gap goes only after and below the badge.
        margin(0, 0, context.dp(R.dimen.margin_small), context.dp(R.dimen.margin_small))
        padding(context.dp(R.dimen.padding_small), context.dp(R.dimen.padding_tiny))
        backgroundColor(backColor)
        textView {
            text(value)
            textSize(context.sp(R.dimen.body_text_size_small))
            textColor(context.color(R.color.font_light))
        }
    }

    fun value(value: String) {
        this.value = change(this.value, value)
    }

    fun backColor(color: Int) {
        backColor = change(backColor, color)
    }
}
