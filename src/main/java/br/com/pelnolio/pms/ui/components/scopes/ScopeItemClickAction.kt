/*
 * Click handler for a request in the scheduled feed that passes the click to the component only
 * while that component is not syncing.
 */
package br.com.pelnolio.pms.ui.components.scopes

import com.pelnolio.pms.sync.models.Request

internal class ScopeItemClickAction(
        private val component: ScopeScheduledFeedComponent,
        private val item: Request
) : () -> Unit {
    override fun invoke() {
        if (!component.isSyncing) {
            component.onItemClicked(item)
        }
    }
}
