/*
 * Renders a read-only block for one request: a single-line title above a grid of labelled summary
 * values. request() fills the given request from the application's global state before storing it,
 * and view() draws nothing until one is stored. The grid gets a map from 1-based position to
 * formatted column. The eight fixed fields come first, followed by the flexible columns of each
 * section in the order the sections map yields them.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.populator.RequestPopulator
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.grid.GridView
import br.com.pelnolio.pms.ui.extensions.toLocalDate
import br.com.pelnolio.pms.utils.ColumnValueFormat
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class RequestBlock(context: Context) : LinearLayoutComponent(context) {

    private var request: Request? = null
    /**
     * Starts from the title_text_size dimension converted with sp. titleSize() replaces it, and
     * view() reads it on each render.
     */
    private var titleSize = context.sp(R.dimen.title_text_size)

    fun titleSize(titleSize: Float) {
        this.titleSize = titleSize
    }

    fun request(request: Request) {
        val state = DpmsApplication.redukt.state
        // The request is populated from global state first. The stored value is whatever change
        // returns when given the previous request and the populated one.
        this.request = change(this.request, RequestPopulator.populate(state, request))
    }

    override fun view() {
        // Until request() has been called, no title and no grid are drawn.
        val request = request ?: return

        DSL.orientation(LinearLayout.VERTICAL)

        DSL.textView {
            BaseDSL.size(BaseDSL.MATCH, BaseDSL.WRAP)
            BaseDSL.textSize(titleSize)
            DSL.textColor(context.color(R.color.font_basic))
            BaseDSL.margin(0, context.dp(R.dimen.margin_default), 0, context.dp(R.dimen.margin_x_medium))
            BaseDSL.text(context.getString(R.string.request))

            Font.fontWeight(context, FontWeight.W500)
            DSL.maxLines(1)
        }

        renderRequestSummary(request)
    }

    private fun renderRequestSummary(request: Request) {
        val summaryContent = buildSummaryContent(request)

        BaseDSL.visibility(!summaryContent.isEmpty())
        // The map is passed to the grid inside the renderable, so each render pass gives the
        // GridView the newly built content.
        DSL.v(GridView::class.java, Anvil.Renderable {
            Anvil.currentView<GridView>().content(summaryContent)
        })
    }

    private fun buildSummaryContent(request: Request): Map<Int, ColumnFormatted?> {
        val state = DpmsApplication.redukt.state

        // A status id with no entry in requestStatuses gives a null status value, not an error.
        val requestStatus = state.requestStatuses[request.requestStatusId]

        val columns = mutableListOf<ColumnFormatted?>(
                ColumnFormatted("date_request", TextFormatter.format(request.requestDate?.toLocalDate())),
                ColumnFormatted("desired_date", TextFormatter.format(request.serviceDesiredDate?.toLocalDate())),
                ColumnFormatted("status_request", requestStatus?.i18nId),
                ColumnFormatted("reference", request.reason),
                ColumnFormatted("comments", request.comments),

                ColumnFormatted("discipline", request.discipline?.description),
                ColumnFormatted("area", request.area),
                ColumnFormatted("subarea", request.subarea)
        )

        // Flexible columns are appended after the eight fixed ones, section after section.
        request.sections.values.forEach { section ->
            columns.addAll(buildFlexibleContent(request, section.id))
        }

        // Keys follow list order starting at 1. The fixed fields take keys 1 to 8, and the first
        // flexible column gets 9. Null entries keep their key.
        return columns
                .mapIndexed { index, describeValue -> (index + 1) to describeValue }
                .toMap()
    }

    private fun buildFlexibleContent(request: Request, sectionId: Int): List<ColumnFormatted?> {
        val columns = request.getFilteredFlexibleSummaryList(request, sectionId)

        // When the request has no value for a column's description, that column's defaultValue is
        // used. ColumnValueFormat then builds the entry, which may be null.
        return columns.map { column ->
            val columnValue = request.getFlexibleColumn(column.description)
                    ?: column.defaultValue

            val columnValueFormat = ColumnValueFormat(column, columnValue, context, request)
            columnValueFormat.getColumnFormatted()
        }
    }
}
