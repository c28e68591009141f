/*
 * Anvil renderables for the performance details screen, one per section. Each one casts the
 * current view to its component, sizes it to full width and content height, hands it the progress
 * service or request, and calls renderIfChanged. The progress info section differs: it only passes
 * the service to content and sets no size. The card section also routes its click to the details
 * component's clickDrawer.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceCardInfoComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceDoneButtonComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceProgressInfoComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceProgressServiceInfoComponent
import br.com.pelnolio.pms.ui.components.planning_performance.PerformanceSummaryComponent
import br.com.pelnolio.pms.ui.components.requests.RequestBlock
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

/**
 * Passes a request rather than a progress service to its block.
 */
class RequestBlockRenderable(private val request: Request) : Anvil.Renderable {
    override fun view() {
        // currentView is cast to RequestBlock, so this renderable must be bound to one.
        val block = Anvil.currentView<RequestBlock>()
        BaseDSL.size(MATCH_PARENT, WRAP_CONTENT)
        block.request(request)
        block.renderIfChanged()
    }
}

/**
 * A tap on the card shows or hides the screen's bars.
 */
class PerformanceCardInfoRenderable(
    private val progressService: ProgressService,
    private val component: PerformanceDetailsComponent
) : Anvil.Renderable {
    override fun view() {
        val info = Anvil.currentView<PerformanceCardInfoComponent>()
        BaseDSL.size(MATCH_PARENT, WRAP_CONTENT)
        info.progressService(progressService)
        // Set on every render, replacing the previous click handler.
        info.onClick { component.clickDrawer() }
        // Runs after both setters, so the component already has the new service and handler.
        info.renderIfChanged()
    }
}

class PerformanceSummaryRenderable(private val progressService: ProgressService) : Anvil.Renderable {
    override fun view() {
        val summary = Anvil.currentView<PerformanceSummaryComponent>()
        BaseDSL.size(MATCH_PARENT, WRAP_CONTENT)
        summary.progressService(progressService)
        summary.renderIfChanged()
    }
}

class PerformanceProgressServiceInfoRenderable(private val progressService: ProgressService) : Anvil.Renderable {
    override fun view() {
        val info = Anvil.currentView<PerformanceProgressServiceInfoComponent>()
        BaseDSL.size(MATCH_PARENT, WRAP_CONTENT)
        info.progressService(progressService)
        info.renderIfChanged()
    }
}

class PerformanceProgressInfoRenderable(private val progressService: ProgressService) : Anvil.Renderable {
    override fun view() {
        val info = Anvil.currentView<PerformanceProgressInfoComponent>()
        info.content(progressService)
    }
}

class PerformanceDoneButtonRenderable(private val progressService: ProgressService) : Anvil.Renderable {
    override fun view() {
        val button = Anvil.currentView<PerformanceDoneButtonComponent>()
        BaseDSL.size(MATCH_PARENT, WRAP_CONTENT)
        button.progressService(progressService)
        button.renderIfChanged()
    }
}
