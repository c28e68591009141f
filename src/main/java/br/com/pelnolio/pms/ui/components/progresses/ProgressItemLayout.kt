/*
 * Renders one Progress as a flexible item card by filling the hooks of FlexibleItemLayout: header
 * subtitle, badges, comments text, a services feed and two progress bars. Each hook reads the
 * current store state from DpmsApplication.redukt when it is called and does not cache it.
 * setFeedType should be called before the header's details click fires, otherwise the details
 * screen is opened with an empty string as feed type.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.models.payloads.BadgePayload
import br.com.pelnolio.pms.models.payloads.FlexibleItemPayload
import br.com.pelnolio.pms.ui.components.FlexibleItemHeader
import br.com.pelnolio.pms.ui.components.FlexibleItemLayout
import br.com.pelnolio.pms.ui.components.flexibleItem.progressServicesFeedView
import br.com.pelnolio.pms.ui.components.item.ListItemFields
import br.com.pelnolio.pms.ui.components.planning_performance.ProgressBarDetailedComponent
import br.com.pelnolio.pms.ui.components.planning_performance.progressBarDetailedComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import br.com.pelnolio.pms.ui.activities.progresses.ProgressDetailsActivity
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.DecimalHelper
import br.com.pelnolio.pms.utils.TextFormatter

import com.pelnolio.pms.sync.models.Progress

import trikita.anvil.DSL

class ProgressItemLayout(context: Context): FlexibleItemLayout<Progress>(context) {
    /**
     * Stays null until setFeedType is called; the details click passes an empty string in that
     * case.
     */
    private var feedType: String? = null

    /**
     * The details click opens ProgressDetailsActivity for this progress; feedType is read at tap
     * time, so a later setFeedType still takes effect.
     */
    override var headerCustomProperties: FlexibleItemHeader.(Progress) -> Unit = { progress ->
        detailsClickInit {
            ProgressDetailsActivity.open(context, progress.id, feedType ?: "")
        }
    }

    /**
     * Badges are the ListItemFields entries in their iteration order, followed by one
     * productivity-factor badge formatted by DecimalHelper.
     */
    override fun buildBadgeFields(flexible: Progress): List<BadgePayload> {
        val badgePayloads = ArrayList<BadgePayload>()
        val state = DpmsApplication.redukt.state

        ListItemFields.getFields(context, flexible).forEach {
            badgePayloads.add(BadgePayload(it.key, it.value))
        }

        badgePayloads.add(BadgePayload(
                context.getString(R.string.productivity_factor_abbreviation),
                DecimalHelper.format(state, flexible.productivityFactor(state))))

        return badgePayloads
    }

    override fun comments(): String {
        return this.flexible?.request?.comments ?: ""
    }

    override fun renderServices() {
        // Nothing is rendered while no progress is bound.
        val p = flexible ?: return
        val state = DpmsApplication.redukt.state

        // The feed gets servicesListId as its view id, is scoped to this progress, and takes its
        // create-button visibility and template from the current state.
        progressServicesFeedView {
            DSL.id(FlexibleItemLayout.servicesListId)
            parentId(p.id)
            createButtonVisibility(p.canCreateService(state))
            templateId(p.getProgressServiceTemplateId(state))
        }
    }

    override fun headerSubTitle(flexible: Progress): String {
        val state = DpmsApplication.redukt.state

        // Builds the item label, the formatted number and then the service count; the count scans
        // every progress service in the state and keeps those whose progressId equals this
        // progress's id.
        return "${getString(R.string.item)} ${TextFormatter.getNumber(context, flexible.number)}" +
                "  •  ${state.progressServices.values.filter { it.progressId == flexible.id }.size} ${context.getString(R.string.services)}"

    }

    override fun flexibleItemPayload(flexible: Progress): FlexibleItemPayload {
        val state = DpmsApplication.redukt.state
        val request = state.requests[flexible.requestId]
        val status = state.progressStatuses[flexible.progressStatusId]

        // A status or request missing from the state yields a null i18n id and false skipScoping.
        // requestId must be set, because !! throws when it is null.
        return FlexibleItemPayload(status?.i18nId,
                !flexible.isExtra,
                flexible.isRevised,
                flexible.eavTemplateId ?: 0,
                flexible.requestId!!.toInt(),
                request?.skipScoping ?: false)
    }

    override fun renderExtraSection(flexible: Progress) {
        val state = DpmsApplication.redukt.state
        val actualQ = flexible.actualQuantity(state)

        // Without a target quantity no bars are drawn at all, even though the actual quantity was
        // already computed.
        val targetQ = flexible.quantity ?: return
        val actualH = flexible.actualHours(state)
        val targetH = flexible.teamTargetHours(state)

        // The first bar compares quantities and the second compares hours. Each value uses two
        // decimals in the default locale, so 3.456 becomes "3.46", or "3,46" where a comma is the
        // decimal separator.
        progressBarDetailedComponent {
            text = ProgressBarDetailedComponent.newBuilder().actual("%.2f".format(actualQ)).target("%.2f".format(targetQ)).build()
        }

        progressBarDetailedComponent {
            text = ProgressBarDetailedComponent.newBuilder().actual("%.2f".format(actualH)).target("%.2f".format(targetH)).build()
        }
    }

    fun setFeedType(feedType: String) {
        this.feedType = feedType
    }
}

/**
 * Anvil DSL entry that builds a ProgressItemLayout through highOrderLinearComponent and applies
 * func to it.
 */
inline fun progressItemLayout(noinline func: ProgressItemLayout.() -> Unit) = highOrderLinearComponent(::ProgressItemLayout, func)
