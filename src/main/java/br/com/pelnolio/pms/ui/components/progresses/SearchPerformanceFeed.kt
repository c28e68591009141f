/*
 * Lists, as performance cards, the progresses in the latest search result, narrowed to one request
 * once requestId() has been called. Only a change in the search result refills the list. Each
 * card's tap goes to a PerformanceItemOpener built for that card and its progress.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context
import br.com.pelnolio.pms.ui.activities.progresses.SearchPerformanceActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.cards.PerformanceCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The progresses of one request found by the last search.
 */
class SearchPerformanceFeed(context: Context) : FeedComponent<Progress>(context) {

    private var requestId: Int? = null

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.searchResult != oldState.searchResult

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Without a search yet, nothing is listed.
        val result = state.searchResult ?: return setItems(emptyList())
        // The result values may be of other types, and only Progress values remain. With requestId
        // 7, a progress whose requestId converts to 7 stays and one with 8 is dropped. Unnumbered
        // progresses sort as 0.
        setItems(result.values.filterIsInstance<Progress>()
            .filter { requestId == null || it.requestId.toInt() == requestId }
            .sortedBy { it.number ?: 0 })
    }

    override fun renderItem(item: Progress) {
        DSL.v(PerformanceCard::class.java) {
            val component = Anvil.currentView<RelativeLayoutComponent>()
            val card = component as PerformanceCard
            card.progress(item)
            card.clickCard(PerformanceItemOpener(card, item))
            component.view()
        }
    }

    fun requestId(requestId: Int) {
        // Setting the id does not refill the list by itself; the filter is applied on the next
        // onChanged.
        this.requestId = requestId
    }
}
