/*
 * Menu action that copies a progress service and opens the form for the new copy. Once the form is
 * launched, the current screen is closed.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.activities.services.ProgressServiceFormActivity
import com.pelnolio.pms.sync.models.ProgressService

internal class PerformanceServiceDuplicateOption(private val service: ProgressService, private val activity: StateActivity) : () -> Unit {
    override fun invoke() {
        // The copy is created under the id that is next before it is dispatched.
        val id = DpmsApplication.redukt.state.nextAvailableId
        ActionCreator.instance.duplicate(service)
        val intent = Intent(activity, ProgressServiceFormActivity::class.java)
        intent.putExtra("id", id)
        // The "new" flag tells the form that this id belongs to a freshly created copy.
        intent.putExtra("new", true)
        activity.startActivity(intent)
        // Finishing here removes the details screen, so leaving the form does not return to it.
        activity.finish()
    }
}
