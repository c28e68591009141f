/*
 * A function object the backlog screen can pass as a click handler; invoking it replaces the
 * backlog with the schedule screen.
 */
package br.com.pelnolio.pms.ui.activities.inspections

/**
 * Switches the backlog to the schedule tab.
 */
internal class InspectionsBacklogTabClicked(private val activity: InspectionsBacklogActivity) : () -> Unit {

    override fun invoke() {
        activity.openTab(InspectionsScheduleActivity::class.java)
    }
}
