/*
 * Click handler for a request feed card that passes the held request to the feed's onItemClicked
 * while no sync is running.
 */
package br.com.pelnolio.pms.ui.components.requests

import com.pelnolio.pms.sync.models.Request

internal class RequestFeedItemClickAction(
    private val component: RequestFeedComponent,
    private val item: Request) : Function0<Unit> {

    /**
     * A click during a sync is dropped, not queued for later.
     */
    override fun invoke() {
        if (!component.isSyncing()) {
            component.onItemClicked(item)
        }
    }
}
