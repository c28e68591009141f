/*
 * Shows, as request cards, the requests with scoping that the schedule filter returned. A new
 * state reloads the items when the base feed reports a change or when the schedule result or the
 * scopes differ between the old and new state. A card's click is handed to a ScopeItemClickAction
 * built with this feed and the item, and onItemClicked opens the request's scoping screen.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.ui.activities.scopes.ScopesActivity
import br.com.pelnolio.pms.ui.components.cards.RequestCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The requests confirmed or in scoping that the schedule filter found.
 */
class ScopeScheduledFeedComponent(context: Context) : FeedComponent<Request>(context) {

    /**
     * The JvmName keeps the getter of this property from clashing on the JVM with the inherited
     * isSyncing() function.
     */
    @get:JvmName("isSyncingNow")
    val isSyncing: Boolean get() = isSyncing()

    /**
     * Scopes are compared as well as the schedule result, so the list read from the state is
     * rebuilt when a scope changes even though the filter result stays the same.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState)
                || newState.scheduleResult != oldState.scheduleResult
                || newState.scopes != oldState.scopes

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        setItems(state.getScheduleRequestScopes())
    }

    override fun renderItem(item: Request) {
        DSL.v(RequestCard::class.java) {
            // The view being built here was created from RequestCard, so the cast holds.
            val card = Anvil.currentView<View>() as RequestCard
            card.request(item)
            card.moduleName("scopes")
            card.clickCard(ScopeItemClickAction(this, item))
            // Draws the card once its request, module name and click action are set.
            card.view()
        }
    }

    /**
     * Opens the scoping items of the request.
     */
    fun onItemClicked(request: Request) {
        ScopesActivity.open(context, request.id)
    }
}
