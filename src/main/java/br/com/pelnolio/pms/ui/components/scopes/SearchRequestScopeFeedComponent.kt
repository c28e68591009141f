/*
 * Builds the scoping search feed from the last search result: a hit that is a request counts
 * itself, a hit that is a scope counts its request, and the merged list is then narrowed to
 * requests with scoping. A tap opens the search screen of that request's items.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import br.com.pelnolio.pms.ui.activities.scopes.SearchScopeActivity
import br.com.pelnolio.pms.ui.components.requests.RequestFeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope

/**
 * The requests confirmed or in scoping that the last search found, either themselves or through
 * their scoping items. A pick opens the search of that request's items.
 */
class SearchRequestScopeFeedComponent(context: Context) : RequestFeedComponent(context) {

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        // With no search result the list is emptied rather than left holding the previous hits.
        val found = state.searchResult?.values ?: return setItems(emptyList())
        // Hits of other types, and scopes whose request is not found, are dropped; distinct keeps
        // a request once even when it is hit directly and through one or more of its scopes.
        val requests = found.mapNotNull { (it as? Request) ?: (it as? Scope)?.getRequest(state) }.distinct()
        setItems(state.getRequestScopes(requests))
    }

    override fun onItemClicked(request: Request) {
        SearchScopeActivity.open(context, request)
    }

    override fun requestType(): String = "scopes"
}
