/*
 * A weekly schedule of inspections whose choice of responsibles comes from the store, drawn by
 * InspectScheduledFeedComponent.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout
import com.pelnolio.pms.sync.models.Employee
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL

/**
 * The inspections dated within the week, of one responsible: the signed-in user's at first.
 */
class InspectScheduleLayout(context: Context) : ScheduleLayout(context) {

    init {
        // With no signed-in user or no employee id, the schedule starts on ALL_RESPONSIBLES.
        responsibleId = DpmsApplication.redukt.state.user?.employeeId ?: ALL_RESPONSIBLES
    }

    override fun buildEmployees(): MutableList<Employee> =
        DpmsApplication.redukt.state.responsiblesForInspection().sortedBy { it.name }.toMutableList()

    override fun renderFeed() {
        DSL.v(InspectScheduledFeedComponent::class.java) {
            size(MATCH, MATCH)
        }
    }
}
