/*
 * Calendar-style schedule of scopes shown as a tabbed feed screen. The layout's tab switches to
 * the ScopesActivity list, and search opens SearchRequestsScopeActivity. The filter callback
 * routes the chosen dates and responsible to filterByScheduleAction. Each resume starts scope and
 * estimate service syncs and a status update.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout
import br.com.pelnolio.pms.ui.components.scopes.ScopeScheduleLayout
import com.pelnolio.pms.sync.models.payloads.Period
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import java.util.Date
import trikita.anvil.Anvil
import trikita.anvil.DSL

class ScopesScheduleActivity: FeedActivity() {

    override fun title(): String = getString(R.string.request)

    override fun subtitle(): String? = getString(R.string.scoping)

    override fun mainContent() {
        DSL.v(ScopeScheduleLayout::class.java) {
            with(Anvil.currentView<ScopeScheduleLayout>()) {
                activity(this@ScopesScheduleActivity)
                DSL.focusableInTouchMode(true)
                // Starts the list screen without finishing this one, so both stay on the back
                // stack.
                onTabClicked { startActivity(Intent(this@ScopesScheduleActivity, ScopesActivity::class.java)) }
                // The layout supplies the start date, end date and responsible id. They are
                // forwarded unchanged.
                filterCallback { startDate: Date, endDate: Date, responsibleId: Int ->
                    this@ScopesScheduleActivity.filterByScheduleAction(startDate, endDate, responsibleId)
                }
                onClickDrawer { this@ScopesScheduleActivity.openDrawer() }
                renderIfChanged()
            }
        }
    }

    override fun hasTab(): Boolean = true

    override fun search() {
        startActivity(Intent(this, SearchRequestsScopeActivity::class.java))
    }

    override fun onResume() {
        super.onResume()

        // Each resume syncs scopes and their estimate services and refreshes the sync status.
        ActionCreator.instance.syncScopes()
        ActionCreator.instance.syncEstimateServices()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    fun filterByScheduleAction(startDate: Date, endDate: Date, responsibleId: Int) {
        // The ALL_RESPONSIBLES value selects a filter without a responsible id. Any other value,
        // say 12, builds ScheduleFilter(12, Period(start, end), ...). Both branches use the same
        // schedule type from the current state and the "scopes" key.
        if (responsibleId == ScheduleLayout.ALL_RESPONSIBLES ) {
            ActionCreator.instance.filterByScheduleAllResponsibles(
                ScheduleAllResponsiblesFilter(
                    Period(startDate, endDate), DpmsApplication.redukt.state.scopeScheduleType(), "scopes"))
        } else {
            ActionCreator.instance.filterBySchedule(ScheduleFilter(
                responsibleId, Period(startDate, endDate), DpmsApplication.redukt.state.scopeScheduleType(), "scopes"))
        }
    }

}
