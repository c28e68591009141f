/*
 * Menu action that opens the performance screen for the service's progress. The calling activity's
 * class name is passed along so the next screen knows where it was opened from.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.content.Intent
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceItemActivity
import com.pelnolio.pms.sync.models.ProgressService

internal class PerformanceServicePerformanceOption(private val activity: StateActivity, private val service: ProgressService) : () -> Unit {
    override fun invoke() {
        PerformanceItemActivity.open(activity, service.progressId, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, activity::class.java.simpleName)
    }
}
