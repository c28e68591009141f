/*
 * Base for request feeds. Each Request is drawn as a RequestCard, and subclasses supply the click
 * handling and requestType(). The feed counts as changed when the base check passes or when
 * scopes, requests or the search result differ. Changes to requests are also registered as
 * refreshable.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.components.cards.RequestCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.DSL

abstract class RequestFeedComponent(context: Context): FeedComponent<Request>(context) {

    /**
     * RequestFeed overrides both defaults.
     */
    open var drawerIcon = R.drawable.ic_keyboard_arrow_right_24px
    open var countVisibility = true

    init {
        hasRefreshableChanged { newState, oldState -> newState.requests != oldState.requests }
    }

    abstract fun onItemClicked(request: Request)

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return (super.hasChanged(newState, oldState)
            || newState.scopes != oldState.scopes
            || newState.requests != oldState.requests
            || newState.searchResult != oldState.searchResult)
    }

    override fun renderItem(item: Request) {
        DSL.v(RequestCard::class.java, Anvil.Renderable {
            val requestCard = Anvil.currentView<RequestCard>()
            // The card gets the current item on every render pass, so reused cards show fresh
            // data.
            requestCard.request(item)
            // The click goes through RequestFeedItemClickAction, so taps are ignored while a
            // sync is running.
            requestCard.onClick(RequestFeedItemClickAction(this, item))
        })
    }

    abstract fun requestType(): String
}
