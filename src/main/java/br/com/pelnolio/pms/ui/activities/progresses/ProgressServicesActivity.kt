/*
 * The screen reads the progress id on entry and redraws only when that progress's entry in the
 * store changes. Each resume clears the drafts stored under "progress_services" and asks for a
 * sync status. The content places a services feed view, gives it the template id for new services,
 * and then lets ProgressServicesFeedRenderable fill it with the id, the progress and this
 * activity.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.flexibleItem.ProgressServicesFeedView
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The services of one progress ("id"), with a back icon and the button that adds a service.
 */
class ProgressServicesActivity : StateActivity() {

    companion object {
        fun open(context: Context, progressId: Int) {
            context.startActivity(Intent(context, ProgressServicesActivity::class.java).putExtra("id", progressId))
        }
    }

    private var progressId = 0

    override fun initialState() {
        progressId = intent.getIntExtra("id", 0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so service drafts left by a screen opened from here are dropped on
        // return.
        ActionCreator.instance.clearDrafts("progress_services")
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.progresses[progressId] != oldState.progresses[progressId]

    override fun content() {
        // Draws nothing while the progress is absent from the store.
        val progress = state.progresses[progressId] ?: return
        DSL.v(ProgressServicesFeedView::class.java) {
            // The create button also needs the template of the new services.
            Anvil.currentView<ProgressServicesFeedView>().templateId(progress.getProgressServiceTemplateId(state))
            ProgressServicesFeedRenderable(progressId, progress, this).view()
        }
    }
}
