/*
 * Builds a detail screen as a vertical stack on a secondary background: a header card, a summary
 * grid, then an optional extra section. Anvil rebuilds this stack each time view() runs.
 * Subclasses assign the protected heading fields and the summary map in buildContent(). view()
 * calls it before any section is drawn, so those values are read in the same pass. The header card
 * can hold up to three headings. The first shares a row with whatever rightTitleContent() emits,
 * and the third sits to the right of an icon that is linked to it by a shared view id.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout.VERTICAL
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.ui.components.anvil.ReactiveLinearComponent
import br.com.pelnolio.pms.ui.components.grid.GridView
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.alignParentLeft
import trikita.anvil.BaseDSL.alignParentStart
import trikita.anvil.BaseDSL.centerVertical
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.BaseDSL.toRightOf
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.backgroundResource
import trikita.anvil.DSL.ellipsize
import trikita.anvil.DSL.id
import trikita.anvil.DSL.imageView
import trikita.anvil.DSL.linearLayout
import trikita.anvil.DSL.margin
import trikita.anvil.DSL.maxLines
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.relativeLayout
import trikita.anvil.DSL.text
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView
import trikita.anvil.DSL.v

abstract class FlexibleHeaderDetails(context: Context) : ReactiveLinearComponent(context) {

    companion object {
        /**
         * The id is generated once for the whole class, so every instance shares it.
         * toRightOf(headingIconId) in header() depends on renderHeadingIcon() putting this same id
         * on the icon.
         */
        val headingIconId = View.generateViewId()
    }

    /**
     * Passed to the GridView on every render; it stays 3 unless a subclass changes it, usually in
     * buildContent().
     */
    protected var elementsPerLine: Int = 3
    protected var headingThree: String? = null
    protected var headingTwo: String? = null
    protected var headingOne: String? = null
    /**
     * Only drawn when headingThree is non-null.
     */
    protected var headingThreeIcon: Int = R.drawable.ic_pending_24dp
    /**
     * An empty map hides the whole padded summary box, not just the grid.
     */
    protected var summaryContent: Map<Int, ColumnFormatted> = emptyMap()

    /**
     * Runs at the start of every view() pass, before header() and renderSummaryContent() read the
     * fields.
     */
    abstract fun buildContent()
    /**
     * Called inside the first row's RelativeLayout after headingOne, even when headingOne is null.
     */
    abstract fun rightTitleContent()
    open fun additionalHeading() {}
    protected open fun extraSection() {}

    /**
     * The order is fixed: fields are filled, then the header, the summary and the extra section
     * are stacked top to bottom.
     */
    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(VERTICAL)
        backgroundColor(context.color(R.color.background_secondary))
        buildContent()
        header()
        renderSummaryContent()
        extraSection()
    }

    private fun header() {
        linearLayout {
            orientation(VERTICAL)
            padding(context.dp(R.dimen.padding_xx_default), context.dp(R.dimen.padding_xx_default))
            margin(0, 0, 0, context.dp(R.dimen.margin_xx_default))
            backgroundColor(context.color(R.color.background_primary))
            relativeLayout {
                // The first row is a RelativeLayout, so headingOne and the right-side content
                // overlap unless they are aligned apart.
                headingOne?.let { renderHeadingOne(it) }
                rightTitleContent()
            }
            headingTwo?.let { renderHeading(it) }
            relativeLayout {
                padding(context.dp(R.dimen.padding_default))
                // The icon and the third heading appear together or not at all, and both are
                // centred vertically in the padded row.
                headingThree?.let {
                    renderHeadingIcon()
                    renderHeading(it) {
                        toRightOf(headingIconId)
                        centerVertical()
                    }
                }
            }
            additionalHeading()
        }
    }

    private fun renderSummaryContent() {
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            backgroundColor(context.color(R.color.background_primary))
            padding(context.dp(R.dimen.padding_large), context.dp(R.dimen.padding_x_medium))
            // Hide the view if there's no summary content
            visibility(summaryContent.isEmpty()?.not() ?: false)
            // The grid is configured through its own setters on each render. renderIfChanged()
            // comes last so that it sees the title size, content and elements per line set just
            // before.
            v(GridView::class.java) {
                val gridView = Anvil.currentView<GridView>()
                gridView.titleSize(gridView.context.sp(R.dimen.body_text_size))
                gridView.content(summaryContent)
                gridView.elementsPerLine(elementsPerLine)
                gridView.renderIfChanged()
            }
        }
    }

    /**
     * The properties block runs after renderHeading's defaults, so its size, colour and weight
     * replace the subheading style.
     */
    private fun renderHeadingOne(heading: String) {
        renderHeading(heading) {
            alignParentLeft()
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_basic))
            Font.fontWeight(context, FontWeight.W500)
        }
    }

    /**
     * The optional properties lambda is invoked last inside the textView block, so any attribute
     * it sets overrides the defaults. Passing null keeps them. Text is limited to one line and cut
     * with an ellipsis at the end.
     */
    protected fun renderHeading(text: String, properties: (() -> Unit)? = null) {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default), context.dp(R.dimen.padding_tiny))
            text(text)
            textSize(context.sp(R.dimen.subheading_text_size))
            maxLines(1)
            ellipsize(TextUtils.TruncateAt.END)
            textColor(context.color(R.color.font_alternate))
            properties?.invoke()
        }
    }

    /**
     * Applies the shared id that the third heading positions itself against, and pins the icon to
     * the row's start.
     */
    private fun renderHeadingIcon() {
        imageView {
            id(headingIconId)
            size(context.dp(R.dimen.icon_small), context.dp(R.dimen.icon_small))
            backgroundResource(headingThreeIcon)
            alignParentStart()
            centerVertical()
        }
    }
}
