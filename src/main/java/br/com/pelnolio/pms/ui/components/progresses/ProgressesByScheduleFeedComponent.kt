/*
 * Lists the requests picked for the schedule as RequestCards tagged with the progresses module. A
 * change in the requests or in the schedule result refills the items from
 * getScheduleRequestProgresses. A tap goes through ProgressesByScheduleItemClickAction, which
 * skips it during a sync and otherwise calls onItemClicked to open that request's progresses. The
 * isSyncing property added below is what that action reads.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context
import br.com.pelnolio.pms.ui.activities.progresses.ProgressesActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.cards.RequestCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The scheduled requests in planning or in performance; a card opens its progresses.
 */
class ProgressesByScheduleFeedComponent(context: Context) : FeedComponent<Request>(context) {

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState) ||
                newState.requests != oldState.requests ||
                newState.scheduleResult != oldState.scheduleResult
    }

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Unlike the per-request feeds, no request id is needed, because the whole list comes
        // straight from the state.
        setItems(state.getScheduleRequestProgresses())
    }

    override fun renderItem(item: Request) {
        DSL.v(RequestCard::class.java) {
            val component = Anvil.currentView<RelativeLayoutComponent>()
            val card = component as RequestCard
            card.request(item)
            card.moduleName("progresses")
            card.clickCard(ProgressesByScheduleItemClickAction(this, item))
            component.view()
        }
    }

    /**
     * Opens the progresses screen for the tapped request by its id.
     */
    fun onItemClicked(request: Request) {
        ProgressesActivity.open(context, request.id)
    }
}

/**
 * The property form of FeedComponent.isSyncing() the feeds of this package read.
 */
internal val FeedComponent<*>.isSyncing: Boolean
    get() = isSyncing()
