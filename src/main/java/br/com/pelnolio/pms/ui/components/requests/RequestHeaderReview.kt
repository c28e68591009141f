/*
 * Draws the review header for a request: a heading and a nine-column summary, with the status
 * label looked up in the app state. The state is assigned only when the view is constructed, so
 * the status column uses the store as it was at that moment. RequestReviewComponent calls
 * request() and then renderIfChanged, and buildContent reads the request that was set.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.ui.components.FlexibleHeaderReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.toLocalDate
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.DSL.v

class RequestHeaderReview(context: Context): FlexibleHeaderReview(context) {
    private var state: AppState = DpmsApplication.redukt.state
    private var request: Request? = null

    override fun buildContent() {
        val request = request ?: return
        assignHeadings(request)
        summaryContent = buildSummaryContent(request)
    }

    /**
     * The keys run from 1 to 9 in insertion order. For example, status_request gets 3 and
     * information gets 9.
     */
    fun buildSummaryContent(request: Request): Map<Int, ColumnFormatted> {
        val columns = arrayListOf<ColumnFormatted>()
        with(request) {
            columns.run {
                add(ColumnFormatted("date_request", TextFormatter.format(requestDate?.toLocalDate())))
                add(ColumnFormatted("desired_date", TextFormatter.format(serviceDesiredDate?.toLocalDate())))
                // This is null when requestStatusId has no entry in requestStatuses.
                add(ColumnFormatted("status_request", state.requestStatuses[requestStatusId]?.i18nId))
                // The column named reference shows the request's reason field.
                add(ColumnFormatted("reference", reason))
                add(ColumnFormatted("discipline", discipline?.description))
                add(ColumnFormatted("area", area))
                add(ColumnFormatted("subarea", subarea))
                add(ColumnFormatted("comments", comments))
                add(ColumnFormatted("information", information))
            }
        }
        // Columns are keyed by their 1-based position
        return columns.mapIndexed { index, column ->
            index + 1 to column
        }.toMap()
    }

    private fun assignHeadings(request: Request) {
        headingOne = request.heading()
    }

    fun request(request: Request) {
        this.request = change(this.request, request)
    }
}

fun requestHeaderReview(func: RequestHeaderReview.() -> Unit) {
    v(RequestHeaderReview::class.java, highOrderComponent(func))
}
