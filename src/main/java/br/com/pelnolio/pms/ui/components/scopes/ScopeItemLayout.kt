/*
 * Fills a FlexibleItemLayout for a scope: the header subtitle, badge fields, comments and item
 * payload, and a list of estimate services with a create button. Lookups of the scope's request
 * and contract services go through state, which starts as the store's state when the layout is
 * built and is replaced through state(). Each service row opens EstimateServiceDetailsActivity,
 * and the create button opens SelectServiceActivity for this scope.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.payloads.BadgePayload
import br.com.pelnolio.pms.models.payloads.FlexibleItemPayload
import br.com.pelnolio.pms.ui.activities.estimates.EstimateServiceDetailsActivity
import br.com.pelnolio.pms.ui.activities.services.SelectServiceActivity
import br.com.pelnolio.pms.ui.components.FlexibleItemHeader
import br.com.pelnolio.pms.ui.components.FlexibleItemLayout
import br.com.pelnolio.pms.ui.components.item.ListItemFields
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.DecimalHelper
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Scope
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A scoping item: its header (a tap opens the details), its list fields and its estimate services,
 * each opening its own details, with the button that adds a service.
 */
class ScopeItemLayout(context: Context) : FlexibleItemLayout<Scope>(context) {

    // Snapshot taken at construction; until state() is called, later store changes are not seen
    // here.
    private var state: AppState = DpmsApplication.redukt.state

    // A tap on the header opens the scope's details through ScopeDetailsOpener.
    override var headerCustomProperties: FlexibleItemHeader.(Scope) -> Unit = { scope ->
        detailsClickInit(ScopeDetailsOpener(context, scope))
    }

    override fun buildBadgeFields(flexible: Scope): List<BadgePayload> =
        ListItemFields.getFields(context, flexible).map { BadgePayload(it.key, it.value) }

    // Comments come from the parent request, not from the scope; with no request the result is an
    // empty string.
    override fun comments(): String = flexible?.getRequest(state)?.comments ?: ""

    // For item number 3 with two services, the subtitle reads the item label and the formatted 3,
    // then a bullet, 2 and the services label.
    override fun headerSubTitle(flexible: Scope): String =
        "${getString(R.string.item)} ${TextFormatter.getNumber(context, flexible.number)}" +
                "  •  ${flexible.estimateServices.size} ${getString(R.string.services)}"

    override fun flexibleItemPayload(flexible: Scope): FlexibleItemPayload {
        val request = flexible.getRequest(state)
        // Missing template or request ids become 0, and a missing request counts as not skipping
        // scoping.
        return FlexibleItemPayload(request?.getStatus(state)?.i18nId,
                true,
                false,
                flexible.eavTemplateId ?: 0,
                flexible.requestId ?: 0,
                request?.skipScoping ?: false)
    }

    override fun renderServices() {
        val scope = flexible ?: return
        val request = scope.getRequest(state)

        linearLayout {
            id(servicesListId)
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(LinearLayout.VERTICAL)
            padding(context.dp(R.dimen.padding_default))

            // Services are drawn in number order, with unnumbered ones first as 0.
            scope.estimateServices.sortedBy { it.number ?: 0 }.forEach { renderService(it) }

            textView {
                size(MATCH_PARENT, context.dp(R.dimen.save_button_height))
                margin(0, context.dp(R.dimen.margin_default))
                gravity(android.view.Gravity.CENTER)
                // The create button shows while the request is in scoping, and also when the
                // request cannot be found.
                visibility(request?.isInScoping(request, state) ?: true)
                backgroundResource(R.drawable.rounded_blue_action_button)
                text(getString(R.string.create) + " " + getString(R.string.service))
                textColor(context.color(R.color.font_light))
                currentView<View>().setOnClickListener {
                    // The owner type is passed as the Scope class's simple name.
                    SelectServiceActivity.open(context, scope.id, Scope::class.java.simpleName)
                }
            }
        }
    }

    private fun renderService(service: EstimateService) {
        // Uses the contract service already on the estimate service, or else looks it up by id in
        // state.
        val contractService = service.contractService ?: state.contractServices[service.contractServiceId]
        linearLayout {
            size(MATCH_PARENT, WRAP_CONTENT)
            orientation(LinearLayout.VERTICAL)
            margin(0, context.dp(R.dimen.margin_small))
            padding(context.dp(R.dimen.padding_default))
            backgroundResource(R.drawable.rounded_card_strokes)
            currentView<View>().setOnClickListener { EstimateServiceDetailsActivity.open(context, service.id) }
            textView {
                text("${getString(R.string.service)} ${TextFormatter.getNumber(context, service.number)}")
                textSize(context.sp(R.dimen.body_text_size_small))
                textColor(context.color(R.color.font_alternate))
            }
            textView {
                text(contractService?.toString() ?: "")
                textColor(context.color(R.color.font_basic))
            }
            textView {
                visibility(service.quantity != null)
                // The quantity is formatted by DecimalHelper with state and followed by the unit;
                // with no contract service only the number and a space remain.
                text(service.quantity?.let { DecimalHelper.format(state, it) + " " + (contractService?.unit ?: "") })
                textColor(context.color(R.color.font_alternate))
            }
        }
    }

    fun state(state: AppState) {
        this.state = change(this.state, state)
    }
}
