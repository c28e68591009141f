/*
 * Draws a label of actual over threshold and, below it, a thin grey track split into two weighted
 * views. The filled view weighs progressBar.fraction and the transparent rest weighs one minus
 * that, so the fill covers that share of the track's width. The fill colour depends only on the
 * productivity factor.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ProgressBar
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.utils.TextFormatter
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.linearLayout
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView
import trikita.anvil.DSL.view

/**
 * A bar filled up to the actual amount against its threshold, with "actual / threshold" above it.
 * A productivity factor above 1 paints the fill in the warning colour.
 */
class ProgressBarComponent(context: Context) : LinearLayoutComponent(context) {

    /**
     * Starts with an empty bar, so view() can draw before a real one is set.
     */
    private var progressBar = ProgressBar(0.0, 0.0, 0.0)

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)

        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // Both numbers go through TextFormatter.format, so the label matches the grid
            // quantities.
            text("${TextFormatter.format(progressBar.actual)} / ${TextFormatter.format(progressBar.threshold)}")
            textColor(context.color(R.color.font_alternate))
            textSize(context.sp(R.dimen.body_text_size_small))
        }

        linearLayout {
            size(MATCH_PARENT, context.dp(R.dimen.padding_small))
            margin(0, context.dp(R.dimen.margin_small))
            orientation(LinearLayout.HORIZONTAL)
            backgroundColor(context.color(R.color.pelnolio_light_grey))
            // With fraction 0.4, the fill gets weight 0.4 and the rest 0.6, so 40% of the track is
            // coloured. The fill switches to the warning colour when productivityFactor is above
            // 1.0.
            bar(progressBar.fraction, if (progressBar.productivityFactor > 1.0) R.color.label_extra else R.color.font_blue)
            // The transparent remainder keeps the fill proportional while the grey track shows
            // through.
            bar(1.0 - progressBar.fraction, android.R.color.transparent)
        }
    }

    private fun bar(weight: Double, colorRes: Int) {
        view {
            // Zero width lets the layout weight set the size.
            size(0, MATCH_PARENT)
            (Anvil.currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = weight.toFloat()
            backgroundColor(context.color(colorRes))
        }
    }

    fun progressBar(progressBar: ProgressBar) {
        this.progressBar = change(this.progressBar, progressBar)
    }
}
