/*
 * Click handler for a schedule request card: it holds the feed and the request, and forwards the
 * click to onItemClicked unless the feed is syncing.
 */
package br.com.pelnolio.pms.ui.components.progresses

import com.pelnolio.pms.sync.models.Request

internal class ProgressesByScheduleItemClickAction(
        private val component: ProgressesByScheduleFeedComponent,
        private val item: Request) : () -> Unit {
    override fun invoke() {
        // Clicks during a sync are dropped, not delayed.
        if (component.isSyncing) return
        component.onItemClicked(item)
    }
}
