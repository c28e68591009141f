/*
 * Shows a read-only details screen for one ProgressService, chosen by the "id" extra, with an
 * action bar whose menu depends on the service's state. Nothing is drawn in the action bar until
 * onChanged has found the service in the app state and stored it in flexibleEditable. After that,
 * state updates that touch the service or its progress fetch related data and redraw the layout.
 * The "planningModule" extra is read in initialState and widens which menu options are shown.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.DetailsActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class PerformanceServiceDetailsActivity : DetailsActivity<ProgressService>() {

    /**
     * Read each time the action bar is rendered, so changing it takes effect on the next render.
     */
    var actionBarsVisibility = true

    private var planningModule = false

    override fun buildActionBar() {
        // Before onChanged has found the service, flexibleEditable is null and no action bar is
        // built.
        val flexible = flexibleEditable ?: return

        DSL.v(DetailActionBar::class.java, Anvil.Renderable {
            Anvil.currentView<DetailActionBar>().apply {
                title(getString(R.string.performance_service_details))
                activity(WeakReference(this@PerformanceServiceDetailsActivity))
                flexible(flexible)
                BaseDSL.visibility(actionBarsVisibility)
                listActivityClass(PlanningAndPerformanceActivity::class.java)
                menuItems(PerformanceServiceActions.buildMenuItems(this@PerformanceServiceDetailsActivity, this@PerformanceServiceDetailsActivity.state, flexible, planningModule))
                // The menu is hidden for canceled services. Otherwise it is shown whenever
                // isDoneVisible allows it.
                menuVisibility(!flexible.isCanceled(this@PerformanceServiceDetailsActivity.state) && isDoneVisible(flexible))
            }
        })
    }

    /**
     * Worked example: a service that is done, with no histories to show and outside the planning
     * module, gives false. If any one of the three conditions holds, the result is true.
     */
    private fun isDoneVisible(progressService: ProgressService): Boolean = !progressService.isDone(state) || progressService.canShowHistories(state) || planningModule

    override fun getFlexibleName(): String = "progress_services"

    override fun onResume() {
        super.onResume()

        // On every resume, drafts for "progress_services" are cleared and a sync status update is
        // requested.
        ActionCreator.instance.clearDrafts("progress_services")
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun content() {
        val serviceId = flexibleId
        DSL.v(PerformanceDetailsComponent::class.java, Anvil.Renderable {
            Anvil.currentView<PerformanceDetailsComponent>().apply {
                activity(this@PerformanceServiceDetailsActivity)
                editable(false)
                progressServiceId(serviceId)
                onClickDrawer(PerformanceServiceDetailsDrawerClick(this@PerformanceServiceDetailsActivity))
                view()
            }
        })
    }

    override fun initialState() {
        super.initialState()
        // If there are no extras, or the key is absent, the value defaults to false.
        planningModule = intent.extras?.getBoolean("planningModule", false) ?: false
    }

    /**
     * Only two things trigger a redraw: a change to this service's entry, or a change to the entry
     * of the progress it points to. The progress id is taken from the stored service, not from the
     * new state.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return newState.progressServices[flexibleId] != oldState.progressServices[flexibleId] ||
                newState.progresses[flexibleEditable?.progressId] != oldState.progresses[flexibleEditable?.progressId]
    }

    override fun onChanged(state: AppState) {
        // The options menu is invalidated even when the service is missing and the method returns
        // early.
        invalidateOptionsMenu()

        val progressService = state.progressServices[flexibleId] ?: return
        flexibleEditable = progressService
        // A null progressId falls back to looking up key 0. When no progress is found, nothing is
        // fetched and the layout is not redrawn.
        val progress = state.progresses[flexibleEditable?.progressId ?: 0] ?: return

        flexibleEditable?.progressId?.let { ActionCreator.instance.fetch(it) }
        // The progress and, when set, its scope are fetched again on every accepted state change.
        progress.scopeId?.let { ActionCreator.instance.fetch(it) }

        layout?.render()
    }

    companion object {
        fun open(context: Context, progressServiceId: Int, planningModule: Boolean = false) {
            context.startActivity(
                    Intent(context, PerformanceServiceDetailsActivity::class.java).apply {
                        putExtra("id", progressServiceId)
                        putExtra("planningModule", planningModule)
                        // With REORDER_TO_FRONT, an instance of this activity that is already in
                        // the task is brought forward instead of stacking a new one.
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
            )
        }
    }
}
