/*
 * Builds a card for one Progress: buildContent resolves its request, status, template and
 * discipline from the shared application state whenever the progress does not carry them, then
 * fills the inherited heading, badge, status, sync and footer fields. Nothing is built until
 * progress(...) has supplied a Progress. renderBottomArea draws a progress bar from the progress
 * quantities, and onChanged reloads the progress by id from the new state and re-renders it.
 */
package br.com.pelnolio.pms.ui.components.cards

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.models.ProgressBar
import br.com.pelnolio.pms.models.extensions.parseValue
import br.com.pelnolio.pms.ui.components.Tag
import br.com.pelnolio.pms.ui.components.assignItemHeading
import br.com.pelnolio.pms.ui.components.item.ListItemFields
import br.com.pelnolio.pms.ui.components.planning_performance.ProgressBarComponent
import br.com.pelnolio.pms.ui.components.views.SyncTracking
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.FormulaUtils

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.padding
import trikita.anvil.DSL.v

class PerformanceCard (context: Context) : FlexibleCard(context) {

    private var progress: Progress? = null
    /**
     * Swaps which heading slot gets the item heading and which gets the formula result, see
     * assignHeadings.
     */
    private var isPerformanceByItems = false

    override fun buildContent() {
        // With no progress set, nothing is assigned, so the card keeps whatever field values it
        // already had.
        val progress = this.progress ?: return
        val state = DpmsApplication.redukt.state

        // An object embedded in the progress wins over the id lookup; both may be missing, leaving
        // request or progressStatus null.
        val request = progress.request ?: state.requests[progress.requestId]
        val progressStatus = progress.progressStatus ?: state.progressStatuses[progress.progressStatusId]

        template = progress.eavTemplate ?: state.eavTemplates[progress.eavTemplateId]
        discipline = state.disciplines[template?.disciplineId]

        // labelStatus is only overwritten when a status with an i18nId resolves; otherwise the
        // previous label stays.
        progressStatus?.i18nId?.let { labelStatus = it }

        // Headings are only assigned when a request resolves; without one, headingOne and
        // headingTwo keep their earlier values.
        request?.let {
            assignHeadings(it.id, progress, state)
        }

        contentBadges = ListItemFields.getFields(context, progress)

        syncState = SyncTracking.getState(progress)

        // The revision footer is computed when there is no request or the request does not skip
        // scoping; when scoping is skipped footerTag is left untouched.
        if (request == null || !request.skipScoping)
            footerTag = getRevisionStatus(progress)
    }

    private fun assignHeadings(requestId: Int, progress: Progress, state: AppState) {
        // By items, headingOne is the formula result of the first value and headingTwo the item
        // heading with the request id; otherwise the two swap and the request id is not passed.
        if (isPerformanceByItems) {
            headingOne = FormulaUtils.getStringResult(state, progress.firstValue(state).parseValue())
            headingTwo = assignItemHeading(progress.number, progress.services(state).size, context, requestId)
        } else {
            headingOne = assignItemHeading(progress.number, progress.services(state).size, context)
            headingTwo = FormulaUtils.getStringResult(state, progress.firstValue(state).parseValue())
        }
    }

    override fun renderBottomArea() {
        val state = DpmsApplication.redukt.state
        v(ProgressBarComponent::class.java) {
            with(Anvil.currentView<ProgressBarComponent>()) {
                padding(context.dp(R.dimen.padding_default), 0)
                // Every missing value becomes 0.0, so a card without a progress still draws an
                // empty bar.
                progressBar(ProgressBar(
                        actual = progress?.actualQuantity(state) ?: 0.0,
                        threshold = progress?.quantity ?: 0.0,
                        productivityFactor = progress?.productivityFactor(state) ?: 0.0
                ))
            }
        }
    }

    /**
     * Any change to progressServices or progressHistories counts, even one that does not belong to this progress.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState)
                       || newState.progressServices != oldState.progressServices
                       || newState.progressHistories != oldState.progressHistories
    }

    override fun onChanged(state: AppState) {
        // If the progress id is not found in the new state, the card is neither updated nor
        // re-rendered.
        state.progresses[progress?.id]?.let {
            progress(it)
            render()
        }
    }

    /**
     * The new progress is passed through the inherited change together with the current one, and
     * its result is stored.
     */
    fun progress(progress: Progress) { this.progress = change(this.progress, progress) }

    fun isPerformanceByItems(performanceByItems: Boolean) { isPerformanceByItems = performanceByItems }

    /**
     * Besides returning the tag, this sets footerBackgroundColor; extra is checked first, so an
     * extra progress whose scopeRevision is "revised" still gets the orange extra tag, and with
     * neither case the color is left unchanged.
     */
    private fun getRevisionStatus(progress: Progress): Tag? {
        return if (progress.isExtra) {
            footerBackgroundColor = R.color.pastel_light_orange

            Tag(
                R.drawable.ic_new_releases_24dp,
                labelText = getString(R.string.extra),
                labelColor = context.color(R.color.label_extra)
            )
        } else if (progress.scopeRevision == "revised") {
            footerBackgroundColor = R.color.pastel_light_blue

            Tag(
                R.drawable.ic_border_color_24dp,
                labelText = getString(R.string.revised),
                labelColor = context.color(R.color.label_revised)
            )
        } else null
    }
}
