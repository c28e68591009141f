/*
 * Lists the progresses of one request as performance cards, sorted by item number. hasChanged
 * compares the new and old app state, and onChanged pulls the request's progresses from the state
 * and passes them to setItems. renderItem binds each progress to a card whose tap opens
 * PerformanceItemActivity, using the feed name set through activity().
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceItemActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.cards.PerformanceCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The progresses of one request as performance cards, in item order. A card opens the item with
 * the feed name given through activity().
 */
class ProgressFeedComponent(context: Context) : FeedComponent<Progress>(context) {

    private var activity: String? = null
    private var requestId: Int? = null

    /**
     * Any difference in the progresses, search result, progress services or progress histories
     * counts as a change, on top of the base checks.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState) ||
                newState.progresses != oldState.progresses ||
                newState.searchResult != oldState.searchResult ||
                newState.progressServices != oldState.progressServices ||
                newState.progressHistories != oldState.progressHistories
    }

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Until requestId() has been called, onChanged runs only the base logic and leaves the
        // items as they were.
        val requestId = requestId ?: return
        // Progresses without a number sort as 0, so numbers 2, null and 1 come out as null, 1, 2.
        setItems(state.getProgresses(requestId).sortedBy { it.number ?: 0 })
    }

    override fun renderItem(item: Progress) {
        DSL.v(PerformanceCard::class.java) {
            val component = Anvil.currentView<RelativeLayoutComponent>()
            val card = component as PerformanceCard
            card.progress(item)
            card.clickCard {
                // A tap during a sync does nothing; when activity() was never called, the feed
                // type sent is an empty string.
                if (!isSyncing()) PerformanceItemActivity.open(card.context, item.id, feedType = activity ?: "")
            }
            component.view()
        }
    }

    fun activity(activity: String) {
        this.activity = activity
    }

    fun requestId(requestId: Int) {
        this.requestId = change(this.requestId, requestId)
    }
}
