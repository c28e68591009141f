/*
 * Menu action that opens ProgressServiceFormActivity for an existing service, passing its id and
 * false.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.activities.services.ProgressServiceFormActivity
import com.pelnolio.pms.sync.models.ProgressService

internal class PerformanceServiceEditOption(private val activity: StateActivity, private val service: ProgressService) : () -> Unit {
    override fun invoke() {
        ProgressServiceFormActivity.open(activity, service.id, false)
    }
}
