/*
 * Builds a review header as a padded vertical column of up to four single-line headings, followed
 * by a summary GridView. Subclasses fill the heading fields and the summary map in buildContent(),
 * which view() runs first in every pass. The headings are plain text views stacked directly in the
 * column, with no card, icon or right-side content. The grid receives only its content and a top
 * margin.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout.VERTICAL
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.grid.GridView
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.alignParentLeft
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.ellipsize
import trikita.anvil.DSL.maxLines
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.text
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView
import trikita.anvil.DSL.v

abstract class FlexibleHeaderReview(context: Context) : LinearLayoutComponent(context) {

    protected var headingOne: String? = null
    protected var headingFour: String? = null
    protected var headingThree: String? = null
    protected var headingTwo: String? = null
    /**
     * An empty map hides the grid.
     */
    protected var summaryContent: Map<Int, ColumnFormatted> = emptyMap()

    /**
     * Called first in every view() pass, so it is the place to assign the headings and the summary
     * map.
     */
    abstract fun buildContent()
    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(VERTICAL)
        padding(context.dp(R.dimen.margin_large))
        buildContent()
        header()
        renderSummaryContent()
    }

    /**
     * Headings keep the fixed order one, two, three, four, and null ones are skipped without
     * leaving space. For example, if only headingTwo and headingFour are set, two text views are
     * stacked.
     */
    private fun header() {
        headingOne?.let { renderHeadingOne(it) }
        headingTwo?.let { renderHeading(it) }
        headingThree?.let { renderHeading(it) }
        headingFour?.let { renderHeading(it) }
    }

    /**
     * The properties block runs after the defaults, so headingOne gets the larger subtitle size,
     * the basic colour and W500 weight.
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
     * There is no horizontal padding, so the text lines up with the column's own padding. The
     * properties lambda, when given, is applied last and overrides the defaults.
     */
    private fun renderHeading(text: String, properties: (() -> Unit)? = null) {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(0, context.dp(R.dimen.padding_small))
            text(text)
            textSize(context.sp(R.dimen.subheading_text_size))
            maxLines(1)
            ellipsize(TextUtils.TruncateAt.END)
            textColor(context.color(R.color.font_alternate))
            properties?.invoke()
        }
    }

    private fun renderSummaryContent() {
        v(GridView::class.java) {
            val gridView = Anvil.currentView<GridView>()
            // The margin and visibility are set inside the grid's own block, so they apply to the
            // grid view itself.
            margin(0, gridView.context.dp(R.dimen.margin_xx_medium), 0, 0)
            // Hide the view if there's no summary content
            visibility(summaryContent.isEmpty()?.not() ?: false)
            gridView.content(summaryContent)
            // Called after content() so that the grid works with the map just assigned.
            gridView.renderIfChanged()
        }
    }
}
