/*
 * Feeds Request cards from the state's getRequestProgresses, sorted by ascending id. The feed
 * refreshes when the base class reports a change or when requests, request statuses or progresses
 * differ between the old and new state.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context
import br.com.pelnolio.pms.ui.activities.progresses.ProgressesActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.cards.RequestCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The requests in planning or in performance; a card opens the progresses of its request.
 */
class ProgressesByRequestFeedComponent(context: Context) : FeedComponent<Request>(context) {

    /**
     * Progresses are compared as well as requests, so a change only to progresses also refreshes
     * the feed.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState) ||
                newState.requests != oldState.requests ||
                newState.requestStatuses != oldState.requestStatuses ||
                newState.progresses != oldState.progresses
    }

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Sorting by id gives a fixed order; ids 7, 2 and 5 show as 2, 5, 7.
        setItems(state.getRequestProgresses().sortedBy { it.id })
    }

    override fun renderItem(item: Request) {
        // Each card is created as a RequestCard view. It is given the request and the "progresses"
        // module name and is then drawn by calling view().
        DSL.v(RequestCard::class.java) {
            val component = Anvil.currentView<RelativeLayoutComponent>()
            val card = component as RequestCard
            card.request(item)
            card.moduleName("progresses")
            // The sync check runs at tap time, so taps made while a sync is running do nothing.
            card.clickCard { if (!isSyncing()) ProgressesActivity.open(card.context, item.id) }
            component.view()
        }
    }
}

/**
 * Anvil DSL entry that builds this feed through highOrderFrameComponent and applies func to it.
 */
inline fun progressesByRequestFeedComponent(noinline func: ProgressesByRequestFeedComponent.() -> Unit) = highOrderFrameComponent(::ProgressesByRequestFeedComponent, func)
