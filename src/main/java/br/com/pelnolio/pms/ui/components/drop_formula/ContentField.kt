/*
 * A horizontal row: a text that fills the width, then an icon button. content re-renders at once,
 * while icon only stores its values for the next render.
 */
package br.com.pelnolio.pms.ui.components.drop_formula

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A read-only value with an icon that opens its picker.
 */
class ContentField(context: Context) : LinearLayoutComponent(context) {

    private var content = ""
    // Zero until icon is called.
    private var iconRes = 0
    private var enabled = true
    private var onClick: (() -> Unit)? = null

    override fun view() {
        orientation(LinearLayout.HORIZONTAL)
        textView {
            size(0, WRAP_CONTENT)
            (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1f
            padding(context.dp(R.dimen.padding_default))
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_alternate))
            text(content)
        }
        imageView {
            size(context.dp(R.dimen.icon_button_size), context.dp(R.dimen.icon_button_size))
            padding(context.dp(R.dimen.padding_small))
            imageResource(iconRes)
            enabled(enabled)
            // init attaches the listener once per view. It reads enabled and onClick at tap time,
            // so later icon calls work without attaching it again, and a disabled icon ignores
            // taps.
            init { Anvil.currentView<View>().setOnClickListener { if (enabled) onClick?.invoke() } }
        }
    }

    fun content(content: String) {
        this.content = change(this.content, content)
        renderIfChanged()
    }

    // Each call replaces the callback; the icon and enabled state show on the next render.
    fun icon(iconRes: Int, enabled: Boolean, onClick: () -> Unit) {
        this.iconRes = change(this.iconRes, iconRes)
        this.enabled = change(this.enabled, enabled)
        this.onClick = onClick
    }
}
