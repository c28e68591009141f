/*
 * Shows the schedule's requests as a feed of request cards and opens a request's details when a
 * card is tapped. hasChanged adds the request list, schedule result and schedule filter to the
 * parent's change test. onChanged then rebuilds the items from scheduleRequestsMap, and renderItem
 * draws one RequestCard per item. requestScheduleFeed mounts the component in an Anvil layout with
 * a configuration block.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.ui.activities.requests.RequestDetailsActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.cards.RequestCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestScheduleFeedComponent(context: Context) : FeedComponent<Request>(context) {
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState)
                || newState.requests != oldState.requests
                || newState.scheduleResult != oldState.scheduleResult
                || newState.scheduleFilter != oldState.scheduleFilter
    }

    override fun onChanged(state: AppState) {
        super.onChanged(state)

        // Only the map's values are kept, in the map's iteration order; the keys are dropped.
        val list = state.scheduleRequestsMap.values.toList()
        setItems(list)
    }

    override fun renderItem(item: Request) {
        DSL.v(RequestCard::class.java, Anvil.Renderable {
            val component = Anvil.currentView<View>() as RelativeLayoutComponent
            val card = component as RequestCard
            card.request(item)
            card.moduleName("requests")
            // Taps are ignored while isSyncing() is true.
            card.clickCard { if (!isSyncing()) onItemClicked(item) }
            component.view()
        })
    }

    fun onItemClicked(request: Request) {
        RequestDetailsActivity.open(context, request.id)
    }
}

fun requestScheduleFeed(func: RequestScheduleFeedComponent.() -> Unit) {
    DSL.v(RequestScheduleFeedComponent::class.java, highOrderFrameComponent(func))
}
