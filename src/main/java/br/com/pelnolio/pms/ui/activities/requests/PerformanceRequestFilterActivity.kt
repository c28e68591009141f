/*
 * Lets the user move a progress to another request. The base filter screen loads the progress
 * under FLEXIBLE_ID from the "progresses" map and lists the requests from
 * Request.filterByPerformance. When the user saves, onSelect dispatches an update of a copy of the
 * progress that carries the chosen request id.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.Request

class PerformanceRequestFilterActivity : RequestFilterActivity<Progress>() {

    override fun onSelect(request: Request) {
        // Nothing is dispatched when no progress was found for the intent's id.
        flexible?.let {
            val updatedProgress = it.copy(requestId = request.id)
            ActionCreator.instance.update(updatedProgress)
        }
    }

    override fun getFlexibleName(): String {
        return "progresses"
    }

    override fun getRequests(): List<Request> {
        val state = DpmsApplication.redukt.state
        return Request.filterByPerformance(state)
    }

    companion object {
        fun open(context: Context, previousActivity: ReactiveActivity, progress: Progress) {
            val intent = Intent(context, PerformanceRequestFilterActivity::class.java)
            intent.putExtra(RequestFilterActivity.FLEXIBLE_ID, progress.id)
            context.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(previousActivity).toBundle())
        }
    }
}
