/*
 * Lays out a schedule screen as a column: the tabs, a bar with previous and next week buttons, the
 * date range and a responsible picker, and then the feed that a subclass supplies through
 * renderFeed. The week and the responsible live in startDate, endDate and responsibleId, and every
 * change to them goes through filter, which reports the three values to filterCallback and
 * re-renders. The same report is sent when the layout is attached to a window, so the first filter
 * uses the defaults. Subclasses provide the employees offered in the picker through
 * buildEmployees.
 */
package br.com.pelnolio.pms.ui.components.schedule

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.tabs
import br.com.pelnolio.pms.ui.extensions.format
import com.pelnolio.pms.sync.models.Employee
import java.lang.ref.WeakReference
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A schedule screen's body: the tabs, a week to move back and forth, a responsible to pick
 * (-2 stands for all of them) and the feed. Each new choice goes to filterCallback.
 */
abstract class ScheduleLayout(context: Context) : RelativeLayoutComponent(context) {

    companion object {
        /**
         * Value stored in responsibleId when the first dialog entry, all responsibles, is picked.
         */
        const val ALL_RESPONSIBLES = -2
    }

    protected var activity: WeakReference<StateActivity>? = null
    private var onTabClicked: (() -> Unit)? = null
    private var filterCallback: ((LocalDate, LocalDate, Int?) -> Unit)? = null
    var onClickDrawer: (() -> Unit)? = null

    // Defaults to the Monday of the current week: on a Wednesday this gives the Monday two days
    // earlier, and on a Sunday the Monday six days earlier.
    var startDate: LocalDate = LocalDate.now().with(DayOfWeek.MONDAY)
    // Sunday of the same week, so the range always covers seven days.
    var endDate: LocalDate = startDate.plusDays(6)
    var responsibleId: Int? = ALL_RESPONSIBLES
    var isDrawerExpanded = false

    abstract fun buildEmployees(): MutableList<Employee>

    abstract fun renderFeed()

    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        linearLayout {
            size(MATCH_PARENT, MATCH_PARENT)
            orientation(LinearLayout.VERTICAL)
            tabs(context, !isDrawerExpanded, 1) { onTabClicked?.invoke() }
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(LinearLayout.HORIZONTAL)
                gravity(Gravity.CENTER_VERTICAL)
                // The week bar is hidden while the drawer is expanded, but the feed below stays.
                visibility(!isDrawerExpanded)
                padding(context.dp(R.dimen.padding_default))
                button("<") { moveWeek(-1) }
                textView {
                    size(0, WRAP_CONTENT)
                    (currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1F
                    gravity(Gravity.CENTER)
                    text("${startDate.format()} - ${endDate.format()}")
                    textColor(context.color(R.color.font_basic))
                }
                button(">") { moveWeek(1) }
                button(context.getString(R.string.responsible)) { chooseResponsible() }
            }
            renderFeed()
        }
    }

    private fun button(label: String, onClick: () -> Unit) {
        textView {
            padding(context.dp(R.dimen.padding_small))
            text(label)
            textColor(context.color(R.color.font_blue))
            // The listener is set again on each render, replacing the previous one.
            currentView<View>().setOnClickListener { onClick() }
        }
    }

    // Both ends move together, so the range keeps its seven days; moveWeek(-1) shifts a
    // Monday-to-Sunday range back by seven days.
    private fun moveWeek(weeks: Long) {
        startDate = startDate.plusWeeks(weeks)
        endDate = endDate.plusWeeks(weeks)
        filter()
    }

    private fun chooseResponsible() {
        // The employee list is rebuilt each time the dialog opens and kept in this call, so the
        // dialog positions match it.
        val employees = buildEmployees()
        // The first entry is All, so entry which maps to employees[which - 1].
        val names = listOf(context.getString(R.string.all)) + employees.map { it.name }
        AlertDialog.Builder(context)
            .setItems(names.toTypedArray()) { _, which ->
                responsibleId = if (which == 0) ALL_RESPONSIBLES else employees[which - 1].id
                filter()
            }
            .show()
    }

    private fun filter() {
        filterCallback?.invoke(startDate, endDate, responsibleId)
        // Re-rendering makes the bar show the new dates.
        render()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reports the current filter once the view is on screen, without a render of its own.
        filterCallback?.invoke(startDate, endDate, responsibleId)
    }

    fun activity(activity: StateActivity) {
        this.activity = WeakReference(activity)
    }

    fun onTabClicked(onTabClicked: () -> Unit) {
        this.onTabClicked = onTabClicked
    }

    fun filterCallback(filterCallback: (start: LocalDate, end: LocalDate, responsibleId: Int?) -> Unit) {
        this.filterCallback = filterCallback
    }

    fun onClickDrawer(onClickDrawer: () -> Unit) {
        this.onClickDrawer = onClickDrawer
    }
}
