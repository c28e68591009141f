/*
 * Draws the header of a request's details screen from one held request and the app state read from
 * the store. buildContent fills the headings and a five-column summary, rightTitleContent shows a
 * status badge, and additionalHeading shows the comments only when there are some. The request is
 * set through request(), which routes it through change(). On store updates, hasChanged compares
 * that request's entry in the old and new state, and onChanged takes the new state and redraws
 * only if the request is still in it.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.ui.components.FlexibleHeaderDetails
import br.com.pelnolio.pms.ui.components.StatusBadge
import br.com.pelnolio.pms.ui.components.disciplineIcon
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.toLocalDate
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.alignParentEnd
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textSize
import trikita.anvil.DSL.v

class RequestHeaderDetails(context: Context): FlexibleHeaderDetails(context) {
    private var state: AppState = DpmsApplication.redukt.state
    private var request: Request? = null

    override fun buildContent() {
        // Until a request has been set, nothing is built and the headings and summary are left as
        // they are.
        val request = request ?: return
        assignHeadings(request)
        summaryContent = buildSummaryContent(request)
    }

    override fun rightTitleContent() {
        // This is null when no request is set or getStatus finds none, and the badge is then given
        // a null id.
        val status = request?.getStatus(state)
        v(StatusBadge::class.java) {
            val badge = Anvil.currentView<View>() as StatusBadge
            badge.status(status?.i18nId)
            alignParentEnd()
        }
    }

    private fun assignHeadings(request: Request) {
        headingOne = request.heading()
        // The map lookup gives null when disciplineId has no entry in state.disciplines, and
        // disciplineIcon gets that null.
        headingThreeIcon = disciplineIcon(state.disciplines[request.disciplineId])
        headingThree = request.disciplineName
        elementsPerLine = 1
    }

    override fun additionalHeading() {
        val comments = request?.comments
        // The label and the comment text share the same visibility test, so the label never shows
        // without its text. The empty-string fallback below only gives renderHeading a non-null
        // argument while it is hidden.
        renderHeading(context.getString(R.string.comments)) {
            textSize(context.sp(R.dimen.body_text_size))
            textColor(context.color(R.color.font_more_details))
            visibility(!comments.isNullOrEmpty())
        }.run {
            renderHeading(comments ?: "") {
                visibility(!comments.isNullOrEmpty())
            }
        }
    }

    /**
     * Both dates go through toLocalDate before formatting, and a null date is passed on as null.
     * The keys follow insertion order: date_request 1, desired_date 2, area 3, subarea 4,
     * information 5.
     */
    fun buildSummaryContent(request: Request): Map<Int, ColumnFormatted> {
        val columns = arrayListOf<ColumnFormatted>()
        with(request) {
            columns.run {
                add(ColumnFormatted("date_request", TextFormatter.format(requestDate?.toLocalDate())))
                add(ColumnFormatted("desired_date", TextFormatter.format(serviceDesiredDate?.toLocalDate())))
                add(ColumnFormatted("area", area))
                add(ColumnFormatted("subarea", subarea))
                add(ColumnFormatted("information", information))
            }
        }
        // Columns are keyed by their 1-based position
        return columns.mapIndexed { index, column ->
            index + 1 to column
        }.toMap()
    }

    fun request(request: Request) {
        this.request = change(this.request, request)
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // With no request set, both lookups use a null id.
        return newState.requests[request?.id] != oldState.requests[request?.id]
    }

    override fun onChanged(state: AppState) {
        this.state = state
        // The new state is stored even when the request is missing from it, but then nothing is
        // redrawn.
        state.requests[request?.id]?.let {
            request(it)
            render()
        }
    }
}

/**
 * Mounts the header as an Anvil view and applies func to it through highOrderComponent.
 */
fun requestHeaderDetails(func: RequestHeaderDetails.() -> Unit) {
    v(RequestHeaderDetails::class.java, highOrderComponent(func))
}
