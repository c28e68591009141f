package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import br.com.pelnolio.pms.ui.activities.requests.RequestDetailsActivity
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request

class SearchRequestComponent(context: Context) : SearchRequestFeedComponent(context) {

    /**
     * Base onChanged is not called; this sets query, quantity and items itself.
     */
    override fun onChanged(state: AppState) {
        val result = state.searchResult?.values?.filterIsInstance<Request>()
        val list = result ?: emptyList()

        setQuery(state.search?.query)
        // Null without a search result, so it differs from an empty result (0).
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
