/*
 * Draws a form section as a vertical list: a header text view, then whatever the body lambda
 * builds. Title, visibility and body are set through their setters before each view() pass. Hiding
 * a section only changes its visibility, and its body is still built.
 */
package br.com.pelnolio.pms.ui.components.views.sections

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A titled block of a form; hidden sections stay in the tree.
 */
class SectionComponent(context: Context) : LinearLayoutComponent(context) {

    private var title = ""
    private var visible = true
    private var body: (() -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        visibility(visible)
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // An empty title hides the header but keeps it in the layout tree.
            visibility(title.isNotEmpty())
            margin(0, context.dp(R.dimen.margin_default))
            text(title)
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_basic))
            Font.fontWeight(context, FontWeight.W500)
        }
        // Without a body only the header is drawn.
        body?.invoke()
    }

    fun title(title: String) {
        this.title = change(this.title, title)
    }

    fun body(body: () -> Unit) {
        this.body = body
        // Lambdas are not compared, so each new body marks the component changed and forces a
        // redraw.
        setHasChanged(true)
    }

    fun visible(visible: Boolean) {
        this.visible = change(this.visible, visible)
    }
}
