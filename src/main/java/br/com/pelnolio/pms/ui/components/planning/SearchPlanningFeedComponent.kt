/*
 * Lists progress services as planning cards. Whenever the search result or the services change, it
 * rebuilds the list from getFilteredProgressServices, drops drafts and services pending deletion,
 * and sorts the rest with sortServiceFeed. Each card is switched to planning mode before it is
 * given its service.
 */
package br.com.pelnolio.pms.ui.components.planning

import android.content.Context
import br.com.pelnolio.pms.models.extensions.sortServiceFeed
import br.com.pelnolio.pms.ui.activities.planning_performance.PerformanceServiceDetailsActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.cards.ProgressServiceCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * The planning feed of progress services: the last search's results while a search is set,
 * otherwise every service. A card opens the service from planning.
 */
class SearchPlanningFeedComponent(context: Context) : FeedComponent<ProgressService>(context) {

    /**
     * Both sources are watched because the list depends on the search result as well as on the
     * services.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) ||
                newState.searchResult != oldState.searchResult ||
                newState.progressServices != oldState.progressServices

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        setItems(state.getFilteredProgressServices().filter { !it.draft && !it.pendingDestroy }.sortServiceFeed())
    }

    override fun renderItem(item: ProgressService) {
        DSL.v(ProgressServiceCard::class.java) {
            // The view is fetched as its base type and then cast to the card in order to configure
            // it.
            val component = Anvil.currentView<RelativeLayoutComponent>()
            val card = component as ProgressServiceCard
            card.isPlanningModule(true)
            card.progressService(item)
            card.clickCard {
                // A service created on the device stays closed while a sync runs; any other
                // service opens at once.
                if (!item.isLocalCreated || !isSyncing()) PerformanceServiceDetailsActivity.open(card.context, item.id, true)
            }
            component.view()
        }
    }
}
