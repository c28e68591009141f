/*
 * Lists the Request values of the latest search result as RequestCards for the progresses module,
 * ordered by id. Only a change in searchResult refills the list, and a card tap opens
 * ProgressesActivity for that request.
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
 * The requests in planning or in performance found by the last search; a card opens its
 * progresses.
 */
class SearchRequestPerformanceFeed(context: Context) : FeedComponent<Request>(context) {

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.searchResult != oldState.searchResult

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // With no search result yet, the list is emptied rather than left as it was.
        val result = state.searchResult ?: return setItems(emptyList())
        // Values of other types in the result are skipped; ids 5, 2 and 9 show as 2, 5, 9.
        setItems(result.values.filterIsInstance<Request>().sortedBy { it.id })
    }

    override fun renderItem(item: Request) {
        DSL.v(RequestCard::class.java) {
            val component = Anvil.currentView<RelativeLayoutComponent>()
            val card = component as RequestCard
            card.request(item)
            card.moduleName("progresses")
            // The activity is opened from the card's own context with the request's id.
            card.clickCard { ProgressesActivity.open(card.context, item.id) }
            component.view()
        }
    }
}
