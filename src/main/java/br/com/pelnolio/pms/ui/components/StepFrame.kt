/*
 * Base for a step's layout: a full-width vertical block with a bold title, shown only when set,
 * followed by whatever the subclass draws in content(). Subclasses implement content() and may
 * call title() to label the step.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.ReactiveLinearComponent
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * One step of a form or review: an optional title above the step's content().
 */
abstract class StepFrame(context: Context) : ReactiveLinearComponent(context) {

    private var title = ""

    abstract fun content()

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // An empty title, the default, hides the text so the content starts at the top.
            visibility(title.isNotEmpty())
            margin(context.dp(R.dimen.margin_default))
            text(title)
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_basic))
            Font.fontWeight(context, FontWeight.W500)
        }
        // Called inside the same vertical layout after the title, so the subclass's views always
        // sit below it.
        content()
    }

    fun title(title: String) {
        this.title = change(this.title, title)
    }
}
