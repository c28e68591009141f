/*
 * Lists the requests that have scoping, sorted by id, and opens the scoping screen of a tapped
 * request; each new state first goes through the base feed handling and then replaces the list.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import br.com.pelnolio.pms.ui.activities.scopes.ScopesActivity
import br.com.pelnolio.pms.ui.components.requests.RequestFeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request

/**
 * The requests confirmed or in scoping; a pick opens its scoping items.
 */
class ScopeRequestFeedComponent(context: Context) : RequestFeedComponent(context) {

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // Sorting by id gives a fixed order whatever order the state returns, so ids 3, 1, 2 show
        // as 1, 2, 3.
        setItems(state.getRequestScopes().sortedBy { it.id })
    }

    override fun onItemClicked(request: Request) {
        ScopesActivity.open(context, request.id)
    }

    override fun requestType(): String = "scopes"
}
