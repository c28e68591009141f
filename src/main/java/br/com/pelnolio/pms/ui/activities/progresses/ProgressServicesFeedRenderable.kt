/*
 * Configures the current Anvil view as a full-size ProgressServicesFeedView for one progress, with
 * a back-style header. The create button depends on the progress's status, checked against the
 * global store each time the view renders. Tapping the left icon finishes the owning activity.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.components.flexibleItem.ProgressServicesFeedView
import com.pelnolio.pms.sync.models.Progress
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

class ProgressServicesFeedRenderable(
    private val progressId: Int,
    private val progress: Progress,
    private val activity: ProgressServicesActivity): Anvil.Renderable {

    override fun view() {
        val feedView = Anvil.currentView<ProgressServicesFeedView>()
        // The feed is filtered by progressId, which is passed separately from the progress object.
        feedView.parentId(progressId)
        BaseDSL.size(MATCH_PARENT, MATCH_PARENT)
        feedView.style(ProgressServicesFeedView.STYLE_WITH_BACK)
        feedView.searchableStyle(0)
        // The captured progress is checked against the live state, so the button is shown only
        // while the progress is not in progress.
        feedView.createButtonVisibility(progress.isInProgress(DpmsApplication.redukt.state).not())
        feedView.onClickLeftIcon {
            try {
                activity.finish()
            } catch (e: Error) {
                println()
            }
        }
        // Render the feed view's own children
        feedView.view()
    }

}
