/*
 * Fills the search feed with the request hits from the search result, opens a request's details on
 * tap and reports "requests" as its type.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import br.com.pelnolio.pms.ui.activities.requests.RequestDetailsActivity
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.DSL

class SearchRequestComponent(context: Context) : SearchRequestFeedComponent(context) {

    override fun onChanged(state: AppState) {
        val result = state.searchResult?.values?.filterIsInstance<Request>()
        val list = result ?: emptyList()

        setQuery(state.search?.query)
        // A null searchResult gives an empty list but a null quantity, which keeps "no result"
        // apart from zero matches. Values that are not Request are dropped before counting.
        setQuantity(if (result != null) list.size else null)
        setItems(list)
    }

    override fun onItemClicked(request: Request) {
        RequestDetailsActivity.open(context, request.id)
    }

    override fun requestType(): String {
        return "requests"
    }
}

fun searchRequestComponent(func: SearchRequestComponent.() -> Unit) {
    DSL.v(SearchRequestComponent::class.java, highOrderComponent(func))
}
