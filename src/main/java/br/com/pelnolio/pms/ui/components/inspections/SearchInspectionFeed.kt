/*
 * Feeds the inspections from the state's search result into the base inspections feed and
 * recomputes them whenever that result changes. Each inspection is rendered as a card that opens
 * its details screen.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.ui.activities.inspections.InspectionDetailsActivity
import br.com.pelnolio.pms.ui.components.cards.InspectCard
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The inspections found by the last search.
 */
class SearchInspectionFeed(context: Context) : BaseInspectionsFeedComponent(context) {

    /**
     * Adds the search result to the base change test, so a new search refreshes the list even when
     * nothing else changed.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.searchResult != oldState.searchResult

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Without a search yet, nothing is listed.
        val result = state.searchResult ?: return feedItems(emptyList())
        // The result map holds mixed records; only Inspect values that are neither pending
        // deletion nor drafts are listed.
        feedItems(result.values.filterIsInstance<Inspect>().filter { !it.pendingDestroy && !it.draft })
    }

    override fun renderItem(item: Inspect) {
        DSL.v(InspectCard::class.java) {
            val card = Anvil.currentView<InspectCard>()
            card.inspect(item)
            card.clickCard {
                // A tap is ignored while a sync is running.
                if (isSyncing().not()) {
                    InspectionDetailsActivity.open(card.context, item.id)
                }
            }
            card.view()
        }
    }
}
