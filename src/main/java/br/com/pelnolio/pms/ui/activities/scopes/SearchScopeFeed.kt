/*
 * A feed of scoping items taken from the store's last search result. On each state change, it
 * keeps only the Scope values belonging to one request, sorted by number, and hands them to the
 * feed base, which renders each one as a clickable scope card. The request comes from requestId()
 * when that was called, and otherwise from the search itself.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import br.com.pelnolio.pms.ui.components.cards.ScopeCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Scope
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The scoping items of one request found by the last search.
 */
class SearchScopeFeed(context: Context) : FeedComponent<Scope>(context) {

    /**
     * Null until requestId() is called; it then takes precedence over the search's request.
     */
    private var requestId: Int? = null

    /**
     * Also redraws when the search result changes, even if the base feed sees no change.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.searchResult != oldState.searchResult

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Without a search yet, nothing is listed. The search names the request when it came first.
        val result = state.searchResult ?: return setItems(emptyList())
        val requestId = requestId ?: state.search?.requestId
        // A missing number sorts as 0. For example, numbers 3, null and 1 are ordered null, 1, 3.
        setItems(result.values.filterIsInstance<Scope>().filter { it.requestId == requestId }.sortedBy { it.number ?: 0 })
    }

    override fun renderItem(item: Scope) {
        DSL.v(ScopeCard::class.java) {
            val card = Anvil.currentView<ScopeCard>()
            card.scope(item)
            card.clickCard(ScopeCardOpenAction(card, item))
            card.view()
        }
    }

    fun requestId(requestId: Int) {
        this.requestId = requestId
    }
}
