/*
 * Draws a clickable badge: a single line of text, by default the new_badge string, padded over the
 * background_new drawable and cut with an end ellipsis when too long. title() only stores the
 * value, so a changed title appears on the next render of the badge.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

class NewBadge(context: Context) : LinearLayoutComponent(context) {

    private var title: String = context.getString(R.string.new_badge)
    private var onItemClick: (() -> Unit)? = null

    override fun view() {
        size(WRAP_CONTENT, WRAP_CONTENT)
        backgroundResource(R.drawable.background_new)
        padding(context.dp(R.dimen.padding_x_small))

        textView {
            size(WRAP_CONTENT, WRAP_CONTENT)
            margin(context.dp(R.dimen.margin_small), 0)
            textSize(context.sp(R.dimen.body_text_size))
            text(title)
            textColor(context.color(R.color.font_light))
            gravity(Gravity.CENTER)
            maxLines(1)
            ellipsize(TextUtils.TruncateAt.END)
            Font.fontWeight(context, FontWeight.W500)
        }

        // After the textView block closes, the current view is the badge layout itself, so the
        // whole badge takes the click, not just the text. The callback is read at click time, so
        // it may be set after rendering.
        currentView<View>().setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                onItemClick?.invoke()
            }
        })
    }

    fun title(title: String) {
        this.title = change(this.title, title)
    }

    fun onItemClick(onItemClick: () -> Unit) {
        this.onItemClick = onItemClick
    }
}
