/*
 * Renders a progress service's card, resolving its related records from the global state on every
 * render: progress, template, status, discipline, request and contract service. The banner appears
 * only when the progress's request is found. The number line and the contract-service line always
 * show, with fallbacks when a lookup misses. progressService() must be called before anything is
 * drawn, and onClick() sets what a tap on the whole card does.
 */
package br.com.pelnolio.pms.ui.components.planning_performance

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.HeaderBanner
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.ProgressService
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.DSL
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView

/**
 * The card of a progress service on its details screen: the banner with template, status and
 * discipline, then the item and service numbers and the contract service.
 */
class PerformanceCardInfoComponent(context: Context) : br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent(context) {

    private var progressService: ProgressService? = null
    private var onClick: (() -> Unit)? = null

    override fun view() {
        // Nothing is drawn until a service has been set.
        val progressService = progressService ?: return
        val state = DpmsApplication.redukt.state
        val progress = state.progresses[progressService.progressId]
        // A template attached to the service wins; otherwise it is looked up by id, and the result
        // may still be null.
        val template = progressService.eavTemplate ?: state.eavTemplates[progressService.eavTemplateId]

        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        backgroundColor(Color.WHITE)
        padding(context.dp(R.dimen.padding_large), context.dp(R.dimen.padding_default))
        // The listener covers the whole card, and with no onClick set a tap does nothing.
        Anvil.currentView<View>().setOnClickListener { onClick?.invoke() }

        // The banner needs the request, while template, status, discipline and scope revision may
        // each be null.
        state.requests[progress?.requestId]?.let { request ->
            DSL.v(HeaderBanner::class.java, PerformanceCardBannerRenderable(
                template,
                state.progressServiceStatuses[progressService.progressServiceStatusId],
                state.disciplines[template?.disciplineId],
                request,
                progress?.scopeRevision
            ))
        }

        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // Both numbers go through TextFormatter.getNumber, which receives null for the item
            // number when the progress is missing.
            text("${getString(R.string.item)} ${TextFormatter.getNumber(context, progress?.number)} / " +
                    "${getString(R.string.service)} ${TextFormatter.getNumber(context, progressService.number)}")
            textColor(context.color(R.color.font_alternate))
            textSize(context.sp(R.dimen.body_text_size))
        }
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // An unknown contract service leaves an empty line rather than removing it.
            text(state.contractServices[progressService.contractServiceId]?.description ?: "")
            textColor(context.color(R.color.black))
            textSize(context.sp(R.dimen.subtitle_text_size))
        }
    }

    fun progressService(progressService: ProgressService) {
        this.progressService = change(this.progressService, progressService)
    }

    fun onClick(onClick: () -> Unit) {
        this.onClick = onClick
    }
}
