/*
 * Adapts the schedule layout to requests. The employee list comes from the state's responsibles
 * for requests, sorted by name. The feed area is a RequestScheduleDrawer filled from the current
 * state and the layout's dates and responsible. requestScheduleLayout mounts the layout in Anvil
 * with a configuration block.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.view.View
import android.view.ViewGroup
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout
import br.com.pelnolio.pms.ui.components.views.columns.highOrderRelativeComponent
import com.pelnolio.pms.sync.models.Employee
import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestScheduleLayout(context: Context) : ScheduleLayout(context) {
    override fun buildEmployees(): MutableList<Employee> {
        return DpmsApplication.redukt.state.responsiblesForRequest().sortedBy { it.name }.toMutableList()
    }

    override fun renderFeed() {
        val state = DpmsApplication.redukt.state

        DSL.v(RequestScheduleDrawer::class.java, Anvil.Renderable {
            val component = Anvil.currentView<View>() as LinearLayoutComponent
            val drawer = component as RequestScheduleDrawer
            DSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            drawer.dates(startDate, endDate)
            // The localized "all" label is shown when no employee is found under responsibleId.
            drawer.responsible(state.employees[responsibleId]?.title ?: drawer.context.getString(R.string.all))
            // The expanded flag flips before the optional onClickDrawer callback runs, so the
            // callback sees the new value.
            drawer.onClickDrawer { isDrawerExpanded = !isDrawerExpanded; onClickDrawer?.invoke() }
            // The drawer redraws only when its inputs have changed.
            drawer.renderIfChanged()
            component.view()
        })
    }

}

fun requestScheduleLayout(func: RequestScheduleLayout.() -> Unit) {
    DSL.v(RequestScheduleLayout::class.java, highOrderRelativeComponent(func))
}
