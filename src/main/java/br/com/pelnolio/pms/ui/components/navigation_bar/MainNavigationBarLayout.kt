/*
 * Draws three equal-width text buttons in a row and paints the one whose id matches iconActive in
 * blue. Home goes to the main screen, workflow hands off to the callback set by the parent bar,
 * and tickets starts the datasheet resources backlog. The companion object holds the button ids
 * and the module list that MainNavigationBar turns into its menu.
 */
package br.com.pelnolio.pms.ui.components.navigation_bar

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.goToMain
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.datasheet_resources.DatasheetResourcesBacklogActivity
import br.com.pelnolio.pms.ui.activities.inspections.InspectionsBacklogActivity
import br.com.pelnolio.pms.ui.activities.planning_performance.PlanningAndPerformanceActivity
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceByItemsActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressesActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestsBacklogActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopesActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The bottom bar of the main screens: home, the workflow menu and tickets. The active button is
 * highlighted.
 */
class MainNavigationBarLayout(context: Context) : LinearLayoutComponent(context) {

    /**
     * A module of the workflow menu and the feed screen that shows it.
     */
    class Module(val title: Int, val activity: Class<out Activity>)

    // The ids are generated once per process, so they stay the same across instances and can be
    // compared with iconActive from any screen.
    companion object {
        val homeButtonId: Int = View.generateViewId()
        val workflowButtonId: Int = View.generateViewId()
        val datasheetResourcesButtonId: Int = View.generateViewId()

        /**
         * This order is the order of the workflow menu entries. The last entry opens the same
         * screen as the tickets button.
         */
        val modules = listOf(
            Module(R.string.requests, RequestsBacklogActivity::class.java),
            Module(R.string.scoping, ScopesActivity::class.java),
            Module(R.string.performance, ProgressesActivity::class.java),
            Module(R.string.performance_items, PerformanceByItemsActivity::class.java),
            Module(R.string.planning, PlanningAndPerformanceActivity::class.java),
            Module(R.string.inspections, InspectionsBacklogActivity::class.java),
            Module(R.string.datasheets, br.com.pelnolio.pms.ui.activities.datasheets.DatasheetTemplatesActivity::class.java),
            Module(R.string.tickets, DatasheetResourcesBacklogActivity::class.java)
        )
    }

    // Highlights the workflow button until a parent sets another.
    private var iconActive = workflowButtonId
    private var onClickWorkflow: (() -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))
        orientation(HORIZONTAL)
        backgroundColor(context.color(R.color.background_secondary))

        button(homeButtonId, R.string.home) { (context as? Activity)?.goToMain() }
        // Does nothing until onClickWorkflow has been set.
        button(workflowButtonId, R.string.workflow) { onClickWorkflow?.invoke() }
        button(datasheetResourcesButtonId, R.string.tickets) {
            // On the tickets screen the tap does nothing. Elsewhere, the shared menu is closed
            // before the screen is left.
            if (iconActive != datasheetResourcesButtonId) {
                MainNavigationBar.workFlowMenuActive = false
                (context as? Activity)?.startActivity(android.content.Intent(context, DatasheetResourcesBacklogActivity::class.java))
            }
        }
    }

    private fun button(buttonId: Int, label: Int, onClick: () -> Unit) {
        textView {
            id(buttonId)
            // Zero width with weight 1 splits the row evenly among the three buttons.
            size(0, MATCH_PARENT)
            (currentView<View>().layoutParams as LayoutParams).weight = 1F
            gravity(Gravity.CENTER)
            text(context.getString(label))
            textSize(context.sp(R.dimen.body_text_size))
            // Only the button matching iconActive turns blue; the others use the basic font
            // colour.
            textColor(context.color(if (buttonId == iconActive) R.color.font_blue else R.color.font_basic))
            currentView<View>().setOnClickListener { onClick() }
        }
    }

    fun iconActive(iconActive: Int) {
        this.iconActive = change(this.iconActive, iconActive)
    }

    fun onClickWorkflow(onClick: () -> Unit) {
        onClickWorkflow = onClick
    }
}
