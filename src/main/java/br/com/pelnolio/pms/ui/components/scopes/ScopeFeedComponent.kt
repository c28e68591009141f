/*
 * Lists one request's scopes as ScopeCards sorted by number, each opening through
 * ScopeCardOpenAction. A change in the scopes map refills the list, and the same test is
 * registered as the refreshable check. requestId() sets the request and, when it differs,
 * schedules a refill from the current store state.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.activities.scopes.ScopeCardOpenAction
import br.com.pelnolio.pms.ui.components.cards.ScopeCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Scope
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The scoping items of one request, by number.
 */
class ScopeFeedComponent(context: Context) : FeedComponent<Scope>(context) {

    private var requestId: Int? = null

    init {
        hasRefreshableChanged { newState, oldState -> newState.scopes != oldState.scopes }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.scopes != oldState.scopes

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Until a request is set, onChanged runs only the base logic.
        val requestId = requestId ?: return
        // Unnumbered scopes sort as 0, ahead of any positive number.
        setItems(state.getScopes(requestId).sortedBy { it.number ?: 0 })
    }

    override fun renderItem(item: Scope) {
        DSL.v(ScopeCard::class.java) {
            val card = Anvil.currentView<View>() as ScopeCard
            card.scope(item)
            card.clickCard(ScopeCardOpenAction(card, item))
            card.view()
        }
    }

    /**
     * A new request refills the list on the next turn of the main loop.
     */
    fun requestId(requestId: Int) {
        // Repeating the same id skips the refill.
        if (this.requestId == requestId) return
        this.requestId = requestId
        post { onChanged(DpmsApplication.redukt.state) }
    }
}
