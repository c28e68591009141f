/*
 * Renders one padded line of text, usually the "actual / target" string that Builder produces.
 * progressBarDetailedComponent() is the DSL entry that mounts this component with a configuration
 * block.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.DSL
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView

/**
 * One line of an item's bars: the actual value against its target, as built by newBuilder().
 */
class ProgressBarDetailedComponent(context: Context) : LinearLayoutComponent(context) {

    /**
     * Set through change() like the other component setters; view() reads it on each render.
     */
    var text: String = ""
        set(value) {
            field = change(field, value)
        }

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        padding(context.dp(R.dimen.padding_default), context.dp(R.dimen.padding_small))
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            text(text)
            textColor(context.color(R.color.font_basic))
            textSize(context.sp(R.dimen.body_text_size))
        }
    }

    class Builder {
        private var actual = ""
        private var target = ""

        fun actual(actual: String) = apply { this.actual = actual }

        fun target(target: String) = apply { this.target = target }

        /**
         * Joins the two parts with a slash, so actual "12" and target "40" give "12 / 40". Parts
         * left unset stay empty and give " / ".
         */
        fun build(): String = "$actual / $target"
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

fun progressBarDetailedComponent(func: ProgressBarDetailedComponent.() -> Unit) {
    // The configuration block is wrapped by highOrderLinearComponent before Anvil mounts the view.
    DSL.v(ProgressBarDetailedComponent::class.java, highOrderLinearComponent(func))
}
