/*
 * Draws the body of the performance-service details screen by filling in the render hooks of
 * PerformanceDetailsLayout with Anvil DSL views. Each hook takes the ProgressService being shown
 * and adds one or more child components. Most hooks wrap the service in a dedicated Renderable
 * class. The sections and request hooks also read the shared application state from
 * DpmsApplication.redukt to find related sections, progresses and requests. Dividers are drawn
 * with the performance_divider drawable and are one margin_one unit tall.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.SectionFlexibleColumns
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceCardInfoComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceDoneButtonComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceProgressInfoComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceProgressServiceInfoComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceSummaryComponent
import br.com.pelnolio.pms.ui.components.planning_performance.ScopingPicturesComponent
import br.com.pelnolio.pms.ui.components.requests.RequestBlock
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Scope
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class PerformanceDetailsComponent(context: Context) : PerformanceDetailsLayout(context) {
    override fun renderFlexibleSections(progressService: ProgressService) {
        val state = DpmsApplication.redukt.state

        // Each entry in sectionsState gets a divider followed by one SectionFlexibleColumns block,
        // in the map's iteration order; an empty map draws nothing.
        state.sectionsState.values.forEach { section ->
            DSL.imageView {
                flexibleDivider()
            }

            DSL.v(SectionFlexibleColumns::class.java, Anvil.Renderable {
                Anvil.currentView<SectionFlexibleColumns>().apply {
                    // The layout holds the activity as a reference that is unwrapped with get()
                    // and cast to ReactiveActivity before it is passed on; when the layout has no
                    // activity, this setter is skipped.
                    this@PerformanceDetailsComponent.activity?.let { activity(it.get() as ReactiveActivity) }
                    section(section)
                    flexible(progressService)
                    // The component is told to redraw only after the activity, section and service
                    // have all been set.
                    renderIfChanged()
                }
            })
        }
    }

    /**
     * Runs inside the imageView block, so size and background apply to that divider view: full
     * width, one margin_one unit tall.
     */
    private fun flexibleDivider() {
        BaseDSL.size(MATCH_PARENT, context.dp(R.dimen.margin_one))
        DSL.backgroundResource(R.drawable.performance_divider)
    }

    override fun renderRequestInfo(progressService: ProgressService) {
        val state = DpmsApplication.redukt.state
        val progress = state.progresses[progressService.progressId]
        // The request is found in two steps, service to progress by progressId and then progress
        // to request by requestId. If either step finds nothing, the method returns before
        // drawing, so the divider never appears without its request block.
        val request = state.requests[progress?.requestId] ?: return

        DSL.imageView {
            requestInfoDivider()
        }

        DSL.v(RequestBlock::class.java, RequestBlockRenderable(request))
    }

    /**
     * The only difference from flexibleDivider is margin(0, margin_small), which gives the request
     * divider extra spacing.
     */
    private fun requestInfoDivider() {
        BaseDSL.size(MATCH_PARENT, context.dp(R.dimen.margin_one))
        BaseDSL.margin(0, context.dp(R.dimen.margin_small))
        DSL.backgroundResource(R.drawable.performance_divider)
    }

    override fun renderPerformanceCardInfo(progressService: ProgressService) {
        DSL.v(PerformanceCardInfoComponent::class.java, PerformanceCardInfoRenderable(progressService, this))
    }

    override fun renderScopingInfo(scope: Scope) {
        DSL.v(ScopingPicturesComponent::class.java, Anvil.Renderable {
            Anvil.currentView<ScopingPicturesComponent>().apply {
                // Unlike the sections hook, the activity reference is passed on as is, without
                // being unwrapped.
                this@PerformanceDetailsComponent.activity?.let { activity(it) }
                pictures(scope.pictures)
            }
        })
    }

    override fun renderSummaryInfo(progressService: ProgressService) {
        // A new Renderable is built from the service on every render pass. The next three hooks
        // follow the same pattern.
        DSL.v(PerformanceSummaryComponent::class.java, PerformanceSummaryRenderable(progressService))
    }

    override fun renderProgressServiceInfo(progressService: ProgressService) {
        DSL.v(PerformanceProgressServiceInfoComponent::class.java, PerformanceProgressServiceInfoRenderable(progressService))
    }

    override fun renderProgressInfo(progressService: ProgressService) {
        DSL.v(PerformanceProgressInfoComponent::class.java, PerformanceProgressInfoRenderable(progressService))
    }

    override fun renderDoneButton(progressService: ProgressService) {
        DSL.v(PerformanceDoneButtonComponent::class.java, PerformanceDoneButtonRenderable(progressService))
    }
}
