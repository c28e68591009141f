/*
 * Adapts the general schedule screen to scoping: the responsible picker is filled from the store's
 * scope schedule responsibles, the body shows the scheduled scope feed, and the filter callback
 * hands the caller Date values and an Int responsible id.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout
import br.com.pelnolio.pms.ui.extensions.toDate
import com.pelnolio.pms.sync.models.Employee
import java.util.Date
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL

class ScopeScheduleLayout(context: Context) : ScheduleLayout(context) {

    /**
     * Read from the store's current state on each call and sorted by name, so a responsible named
     * "B" comes before "C" in the picker.
     */
    override fun buildEmployees(): MutableList<Employee> =
        DpmsApplication.redukt.state.scopeScheduleResponsibles().sortedBy { it.name }.toMutableList()

    override fun renderFeed() {
        DSL.v(ScopeScheduledFeedComponent::class.java) {
            size(MATCH, MATCH)
        }
    }

    /**
     * The period as dates; "all responsibles" comes as -2.
     */
    @JvmName("filterCallbackByDate")
    fun filterCallback(filterCallback: (startDate: Date, endDate: Date, responsibleId: Int) -> Unit) {
        // Wraps the caller's callback: start and end go through toDate(), and a null responsible
        // id becomes ALL_RESPONSIBLES, so the caller never gets null.
        super.filterCallback { start, end, responsibleId ->
            filterCallback(start.toDate(), end.toDate(), responsibleId ?: ALL_RESPONSIBLES)
        }
    }
}
