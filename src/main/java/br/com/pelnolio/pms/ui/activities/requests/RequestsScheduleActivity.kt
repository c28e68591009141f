/*
 * Shows requests on a schedule and, from the floating button, creates a new request from the first
 * "request" EAV template and then opens its edit form. Creating a request records the expected id
 * in newRequestId; onChanged then waits until the requests map holds that id before it navigates.
 * The filter callback turns the layout's start, end and responsible choice into one of two
 * schedule filter actions. onResume dispatches a request sync and a sync-status update each time
 * the screen returns.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.content.Intent

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.requests.RequestScheduleLayout
import br.com.pelnolio.pms.ui.components.schedule.ScheduleLayout
import br.com.pelnolio.pms.ui.extensions.toDate

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.payloads.Period
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter

import java.util.Date

import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestsScheduleActivity : FeedActivity() {
  /**
   * Nothing happens when no "request" template exists; the trailing Unit keeps the lambda's type
   * as () -> Unit.
   */
  override var onClickFloatingButton = {
    state.findEavTemplates("request").firstOrNull()?.let {
      addNewRequest(it)
    }
    Unit
  }

  /**
   * Holds the id of a request that is being created; it is null when no creation is pending.
   */
  var newRequestId: Int? = null

  override fun title() = getString(R.string.request)

  override fun mainContent() {
    DSL.v(RequestScheduleLayout::class.java) {
      with(Anvil.currentView<RequestScheduleLayout>()) {
        activity(this@RequestsScheduleActivity)
        DSL.focusableInTouchMode(true)
        onTabClicked { openTab(RequestsBacklogActivity::class.java) }
        // No filter is dispatched when no responsible is chosen (null id).
        filterCallback { start, end, responsibleId ->
          responsibleId?.also { filterByScheduleAction(start.toDate(), end.toDate(), it) }
        }
        // Flips the action bars' visibility and re-renders the layout so the change shows at once.
        onClickDrawer {
          actionBarsVisibility = !actionBarsVisibility
          layout?.render()
        }
        renderIfChanged()
        view()
      }
    }
  }

  override fun hasTab() = true

  override fun search() {
    startActivity(Intent(this, SearchRequestsActivity::class.java))
  }

  override fun onResume() {
    super.onResume()
    ActionCreator.instance.syncRequests()
    ActionCreator.instance.requestSyncStatusUpdate()
  }

  private fun addNewRequest(eavTemplate: EavTemplate) {
    // The id is read before the create action is dispatched, so onChanged knows which entry to
    // wait for.
    newRequestId = state.nextAvailableId
    val appState = DpmsApplication.redukt.state
    appState.user?.subprojectId?.also { subprojectId ->
      Request.new(appState, eavTemplate, subprojectId).also {
        ActionCreator.instance.create(it)
      }
    }
  }

  private fun goToEditScreen(itemId: Int) {
    RequestFormActivity.open(this, itemId, true)
  }

  override fun onChanged(state: AppState) {

    // Cleared before navigating, so later state changes that still contain this request do not
    // open the form again.
    newRequestId?.also {
      if (state.requests[it] != null) {
        newRequestId = null
        goToEditScreen(it)
      }
    }
  }

  /**
   * Only changes to the requests map count; changes elsewhere in AppState return false.
   */
  override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
    return newState.requests != oldState.requests
  }

  fun filterByScheduleAction(startDate: Date, endDate: Date, responsibleId: Int) {
    // The ALL_RESPONSIBLES value picks the all-responsibles filter; any other id filters the
    // schedule by that one responsible.
    if (responsibleId == ScheduleLayout.ALL_RESPONSIBLES) {
      ActionCreator.instance.filterByScheduleAllResponsibles(ScheduleAllResponsiblesFilter(Period(startDate, endDate), "requests", "requests"))
    } else {
      ActionCreator.instance.filterBySchedule(ScheduleFilter(responsibleId, Period(startDate, endDate), "requests", "requests"))
    }
  }
}
