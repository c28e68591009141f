/*
 * Fills the ScheduleLayout frame for performance: the responsibles offered come from the store's
 * progressScheduleResponsibles, and the feed under the week bar is a
 * ProgressesByScheduleFeedComponent stretched to fill the layout.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout
import com.pelnolio.pms.sync.models.Employee
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

/**
 * The performance schedule: the requests with progresses in the chosen week, for the chosen
 * responsible.
 */
class ProgressScheduleLayout(context: Context) : ScheduleLayout(context) {

    /**
     * The list is read fresh from the store on each call and sorted by name.
     */
    override fun buildEmployees(): MutableList<Employee> =
        DpmsApplication.redukt.state.progressScheduleResponsibles().sortedBy { it.name }.toMutableList()

    override fun renderFeed() {
        DSL.v(ProgressesByScheduleFeedComponent::class.java) {
            val feed = Anvil.currentView<ProgressesByScheduleFeedComponent>()
            BaseDSL.size(MATCH_PARENT, MATCH_PARENT)
            feed.view()
        }
    }
}
