/*
 * Lists the services of one progress as cards, taken from the state's filtered progress services
 * for parentId. A change is found by comparing the filtered lists of the old and new state.
 * onChanged then sorts them with sortServiceFeed and renders them. Tapping a card opens the
 * service details screen.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import androidx.appcompat.app.AlertDialog

import br.com.pelnolio.pms.models.extensions.sortServiceFeed
import br.com.pelnolio.pms.ui.activities.planning_performance.PerformanceServiceDetailsActivity
import br.com.pelnolio.pms.ui.components.cards.progressServiceCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService

class ProgressServicesFeedComponent(context: Context): FeedComponent<ProgressService>(context) {
    var dialog: AlertDialog? = null

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState) ||
                newState.getFilteredProgressServices(parentId ?: 0) !=
                oldState.getFilteredProgressServices(parentId ?: 0)
    }

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        val id = parentId ?: return
        // Items are sorted before being handed to feedItems, so the card order follows
        // sortServiceFeed and not the state's order.
        feedItems(state.getFilteredProgressServices(id).sortServiceFeed())
        renderIfChanged()
    }

    override fun renderItem(item: ProgressService) {
        progressServiceCard {
            bind(item)
            itemClick {
                // Locally created services can't be opened while a sync is running
                if (!item.isLocalCreated || !this@ProgressServicesFeedComponent.isSyncing) {
                    PerformanceServiceDetailsActivity.open(context, item.id)
                }
            }
        }
    }
}
