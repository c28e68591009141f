/*
 * Fills the inspections base screen with the schedule layout and wires the layout's tab, drawer
 * and filter callbacks to this activity.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.components.inspections.InspectScheduleLayout
import br.com.pelnolio.pms.ui.extensions.toDate
import com.pelnolio.pms.sync.models.payloads.Period
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The schedule tab of the inspections: the inspections of a responsible within a week.
 */
class InspectionsScheduleActivity : BaseInspectionsActivity() {

    override fun mainContent() {
        DSL.v(InspectScheduleLayout::class.java) {
            with(Anvil.currentView<InspectScheduleLayout>()) {
                activity(this@InspectionsScheduleActivity)
                DSL.focusableInTouchMode(true)
                onTabClicked { openTab(InspectionsBacklogActivity::class.java) }
                // Does nothing until a responsible is chosen; then both dates are converted with
                // toDate and sent as one ScheduleFilter action.
                filterCallback { start, end, responsibleId ->
                    responsibleId?.also {
                        ActionCreator.instance.filterInspectBySchedule(
                            ScheduleFilter(it, Period(start.toDate(), end.toDate()), "inspection", "inspections"))
                    }
                }
                onClickDrawer { openDrawer() }
                // Called last, after all settings are in place.
                renderIfChanged()
            }
        }
    }
}
