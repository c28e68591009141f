/*
 * Builds a card for one ProgressService, resolving its parent progress, that progress's request,
 * its status, template, discipline and responsible employee from the shared application state.
 * isPlanningModule switches the heading layout between a combined item and service line and a
 * plain service line. The service can be set directly with progressService(...) or through the
 * inherited change with bind(...). hasChanged watches only this service's entry and its last
 * history, and progressServiceCard adds the card to an Anvil layout configured by the given block.
 */
package br.com.pelnolio.pms.ui.components.cards

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.models.ProgressBar
import br.com.pelnolio.pms.models.extensions.parseValue
import br.com.pelnolio.pms.ui.components.Tag
import br.com.pelnolio.pms.ui.components.item.ListItemFields
import br.com.pelnolio.pms.ui.components.planning_performance.ProgressBarComponent
import br.com.pelnolio.pms.ui.components.views.SyncTracking
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.FormulaUtils
import br.com.pelnolio.pms.utils.TextFormatter

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceStatus

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.padding
import trikita.anvil.DSL.v
import br.com.pelnolio.pms.ui.components.views.columns.highOrderRelativeComponent

class ProgressServiceCard(context: Context) : FlexibleCard(context) {

    private var progressService: ProgressService? = null
    private var isPlanningModule: Boolean = false

    override fun buildContent() {
        val progressService = this.progressService ?: return
        val state = DpmsApplication.redukt.state

        val progress = progressService.progress ?: state.progresses[progressService.progressId]
        // A missing progress or request id falls back to key 0 for the lookup.
        val request = state.requests[progress?.requestId ?: 0]

        // Headings need the parent progress for its number; without it they keep their earlier
        // values.
        progress?.let {
            assignHeadings(progressService, it, state)
        }

        contentBadges = ListItemFields.getFields(context, progressService)

        val progressServiceStatus = progressService.progressServiceStatus
            ?: state.progressServiceStatuses[progressService.progressServiceStatusId]

        progressServiceStatus?.i18nId?.let {
            labelStatus = it
        }
        // Set on every build to the class simple name, whether or not a status resolved.
        prefixStatus = ProgressServiceStatus::class.simpleName

        template = progressService.eavTemplate ?: state.eavTemplates[progressService.eavTemplateId]
        discipline = state.disciplines[template?.disciplineId]

        // A null responsibleId is looked up as key 0.
        responsible = state.employees[progressService.responsibleId ?: 0]

        syncState = SyncTracking.getState(progressService)

        // Same rule as the performance card: the footer is only computed when there is no request
        // or it does not skip scoping.
        if (request == null || !request.skipScoping)
            footerTag = getRevisionStatus(progressService)
    }

    private fun assignHeadings(service: ProgressService, progress: Progress, state: AppState) {
        // Reset first because headingOne is built with +=; without it, every rebuild would append
        // to the previous text.
        headingOne = ""
        if (isPlanningModule) {
            // Produces the item label, the formatted progress number, " / " and the service label;
            // the final append then adds the service number, " • " and the description.
            headingOne += context.getString(R.string.item) + " " + TextFormatter.getNumber(context, progress.number) + " / " + context.getString(R.string.service) + " "
            // Null when the service yields no request id or that request is not in the state.
            headingTwo = service.getRequestId(state)?.let { state.requests[it] }?.heading()
            headingThree = FormulaUtils.getStringResult(state, service.firstValue(state).parseValue())
        } else {
            // In this branch headingThree is not assigned, so any earlier value stays.
            headingTwo = FormulaUtils.getStringResult(state, service.firstValue(state).parseValue())
        }

        headingOne += "${TextFormatter.getNumber(context, service.number)}  •  ${getDescription(service, state)}"
    }

    /**
     * Prefers the embedded contract service, then the id lookup, and falls back to an empty
     * description.
     */
    private fun getDescription(service: ProgressService, state: AppState) =
        service.contractService?.description
            ?: state.contractServices[service.contractServiceId]?.description
            ?: ""

    override fun renderBottomArea() {
        val state = DpmsApplication.redukt.state
        v(ProgressBarComponent::class.java) {
            with(Anvil.currentView<ProgressBarComponent>()) {
                padding(context.dp(R.dimen.padding_default), 0)
                progressBar(ProgressBar(
                        actual = progressService?.actualQuantity(state) ?: 0.0,
                        threshold = progressService?.quantity ?: 0.0,
                        productivityFactor = progressService?.productivityFactor(state) ?: 0.0
                ))
            }
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // With no service the card reports no change; unlike the performance card, only this
        // service's own map entry and its last history are compared.
        val progressService = this.progressService ?: return false
        return (newState.progressServices[progressService.id] != oldState.progressServices[progressService.id])
                       || (progressService.lastHistory(newState) != progressService.lastHistory(oldState))
    }

    override fun onChanged(state: AppState) {
        // If the service id is not found in the new state, nothing is updated or rendered.
        state.progressServices[progressService?.id]?.let {
            progressService(it)
            render()
        }
    }

    /**
     * Assigns directly, bypassing the inherited change that bind uses.
     */
    fun progressService(progressService: ProgressService) { this.progressService = progressService }

    fun isPlanningModule(planningModule: Boolean) { isPlanningModule = planningModule }

    fun bind(progressService: ProgressService) { this.progressService = change(this.progressService, progressService) }

    fun itemClick(onClick: () -> Unit) = clickCard(onClick)

    override fun isResponsibleVisible() = true

    /**
     * Only extra services get a tag, with no label color; otherwise null is returned and
     * footerBackgroundColor is left as it was.
     */
    private fun getRevisionStatus(service: ProgressService): Tag? {
        return if (service.isExtra) {
            footerBackgroundColor = R.color.pastel_light_orange

            Tag(
                    R.drawable.ic_new_releases_24dp,
                    labelText = getString(R.string.extra)
            )
        } else null
    }
}

/**
 * Creates the card as an Anvil view and runs func on it through highOrderRelativeComponent.
 */
fun progressServiceCard(func: ProgressServiceCard.() -> Unit) {
    v(ProgressServiceCard::class.java, highOrderRelativeComponent(func))
}
