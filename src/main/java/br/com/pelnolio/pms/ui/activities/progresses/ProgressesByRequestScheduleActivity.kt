/*
 * Shows progresses on a schedule as a tabbed feed screen. Each resume syncs progresses and
 * requests a sync status update. The schedule layout reports date-range and responsible choices
 * through filterCallback, and filterByScheduleAction turns them into a schedule filter action on
 * the "progresses" feed.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.progresses.ProgressScheduleLayout
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout
import br.com.pelnolio.pms.ui.extensions.toDate
import com.pelnolio.pms.sync.models.payloads.Period
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import java.util.Date
import trikita.anvil.Anvil
import trikita.anvil.DSL

class ProgressesByRequestScheduleActivity : FeedActivity() {

    override fun title() = getString(br.com.pelnolio.pms.R.string.request)

    override fun subtitle() = getString(br.com.pelnolio.pms.R.string.performance)

    override fun search() {
        startActivity(Intent(this, SearchRequestsPerformanceActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        ActionCreator.getInstance().syncProgresses()
        ActionCreator.getInstance().requestSyncStatusUpdate()
    }

    /**
     * Chooses between two actions. When responsibleId equals ScheduleLayout.ALL_RESPONSIBLES, a
     * filter without a responsible is dispatched. Any other id goes into a ScheduleFilter. Both
     * use the same period, the schedule type read from the current state, and the feed name
     * "progresses".
     */
    fun filterByScheduleAction(startDate: Date, endDate: Date, responsibleId: Int) {
        if (responsibleId == ScheduleLayout.ALL_RESPONSIBLES)
            ActionCreator.getInstance().filterByScheduleAllResponsibles(
                ScheduleAllResponsiblesFilter(
                    Period(startDate, endDate),
                    DpmsApplication.redukt.state.progressScheduleType(),
                    "progresses"
                )
            )
        else
            ActionCreator.getInstance().filterBySchedule(
                ScheduleFilter(
                    responsibleId,
                    Period(startDate, endDate),
                    DpmsApplication.redukt.state.progressScheduleType(),
                    "progresses"
                )
            )
    }

    override fun mainContent() {
        DSL.v(ProgressScheduleLayout::class.java) {
            val layout = Anvil.currentView<ProgressScheduleLayout>()
            layout.activity(this)
            // Lets the schedule layout take focus on touch.
            DSL.focusableInTouchMode(true)
            // Tapping the tab finishes this activity.
            layout.onTabClicked { finish() }
            // The layout's dates are converted with toDate. A null responsible is treated as all
            // responsibles, so null becomes ALL_RESPONSIBLES and takes the filter without a
            // responsible id.
            layout.filterCallback { startDate, endDate, responsibleId ->
                filterByScheduleAction(
                    startDate.toDate(),
                    endDate.toDate(),
                    responsibleId ?: ScheduleLayout.ALL_RESPONSIBLES
                )
            }
            // The drawer button opens the FeedActivity drawer.
            layout.onClickDrawer { openDrawer() }
            layout.renderIfChanged()
        }
    }

    /**
     * Reports that this screen has a tab, which the layout's onTabClicked handler answers by
     * finishing.
     */
    override fun hasTab() = true
}
