/*
 * Base for the details screen of one progress service. On each render, view() looks the service up
 * by progressServiceId in the store and calls the abstract render methods in a fixed top-to-bottom
 * order inside a scroll view. The scoping part is drawn only when both the service's progress and
 * that progress's scope exist. Callers set the id, the editable flag, the activity and the drawer
 * callback before rendering.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Scope
import java.lang.ref.WeakReference
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL.linearLayout
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.scrollView

/**
 * The details of one progress service, top to bottom: its card, request, summary, service and
 * progress information, the template sections, the scoping pictures and the done button. A
 * subclass draws each part.
 */
abstract class PerformanceDetailsLayout(context: Context) : LinearLayoutComponent(context) {

    /**
     * Held weakly so this view does not keep a finished activity alive; get() can return null.
     */
    var activity: WeakReference<ReactiveActivity>? = null
    protected var editable = false
    /**
     * Stays 0 until set, so a lookup before then uses key 0.
     */
    private var progressServiceId = 0
    private var onClickDrawer: (() -> Unit)? = null

    abstract fun renderPerformanceCardInfo(progressService: ProgressService)
    abstract fun renderRequestInfo(progressService: ProgressService)
    abstract fun renderSummaryInfo(progressService: ProgressService)
    abstract fun renderProgressServiceInfo(progressService: ProgressService)
    abstract fun renderProgressInfo(progressService: ProgressService)
    abstract fun renderFlexibleSections(progressService: ProgressService)
    abstract fun renderScopingInfo(scope: Scope)
    abstract fun renderDoneButton(progressService: ProgressService)

    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(VERTICAL)
        val state = DpmsApplication.redukt.state
        // Nothing is drawn until the service is in the state.
        val progressService = state.progressServices[progressServiceId] ?: return

        scrollView {
            size(MATCH_PARENT, MATCH_PARENT)
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(VERTICAL)
                renderPerformanceCardInfo(progressService)
                renderRequestInfo(progressService)
                renderSummaryInfo(progressService)
                renderProgressServiceInfo(progressService)
                renderProgressInfo(progressService)
                renderFlexibleSections(progressService)
                // A missing progress or scope skips only the scoping section; the done button
                // still follows.
                state.scopes[state.progresses[progressService.progressId]?.scopeId]?.let { renderScopingInfo(it) }
                renderDoneButton(progressService)
            }
        }
    }

    fun activity(activity: ReactiveActivity) {
        this.activity = WeakReference(activity)
    }

    fun editable(editable: Boolean) {
        this.editable = change(this.editable, editable)
    }

    fun progressServiceId(progressServiceId: Int) {
        this.progressServiceId = change(this.progressServiceId, progressServiceId)
    }

    /**
     * Only one callback is kept, and a later call replaces it.
     */
    fun onClickDrawer(onClickDrawer: () -> Unit) {
        this.onClickDrawer = onClickDrawer
    }

    /**
     * Shows or hides the screen's bars.
     */
    fun clickDrawer() {
        // Does nothing when no drawer callback was set.
        onClickDrawer?.invoke()
    }
}
