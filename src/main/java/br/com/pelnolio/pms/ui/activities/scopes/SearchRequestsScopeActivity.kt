/*
 * Provides a search screen for requests that hands the typed query and field filters to
 * ActionCreator as a scope search restricted to two request statuses. The base
 * ParamsSearchableActivity supplies the search flow and calls onQuery, searchParams and
 * renderList. Status ids are resolved from the current state on every query, and the shared search
 * is cleared each time the screen pauses.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import br.com.pelnolio.pms.ui.components.scopes.SearchRequestScopeFeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.RequestStatus
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * Search screen for requests whose status is confirmed or in scoping.
 */
class SearchRequestsScopeActivity : ParamsSearchableActivity() {

    override fun getTableName(): String = "request"

    override fun initialState() {

    }

    /**
     * Adds every visible field from the global store, then the request columns marked for mobile
     * preview, to the base parameters.
     */
    override fun searchParams(): List<SearchParam> {
        return super.searchParams()
                .plus(DpmsApplication.redukt.state.visibleFields.values)
                .toList()
                .plus(DpmsApplication.redukt.state.getPreviewOnMobileColumns("request"))
    }

    override fun onQuery(query: String, params: Map<SearchParam, String>) {
        // The statuses are looked up again on each query, so they follow the state at query time;
        // the offset value is fixed here.
        val search = Search(
                entity = "scopes",
                query = query,
                params = params,
                scopingStatuses = getStatuses(),
                offset = 1
        )
        ActionCreator.instance.search(search)
    }

    override fun onPause() {
        // The search is cleared before the base pause handling runs.
        ActionCreator.instance.clearSearch()
        super.onPause()
    }

    /**
     * Both statuses must resolve: with confirmed id 3 and in_scoping id 5 this gives [3, 5], but
     * if either is missing an empty list is passed as scopingStatuses, never a list with only one
     * id.
     */
    private fun getStatuses(): List<Int>? {
        val confirmedId = RequestStatus.getStatus(state, "confirmed")?.id ?: return emptyList<Int>()
        val inScopingId = RequestStatus.getStatus(state, "in_scoping")?.id ?: return emptyList<Int>()
        return listOf(confirmedId, inScopingId)
    }

    override fun onChanged(state: AppState) {

    }

    override fun renderList() {
        // The renderable sets nothing, so the feed component gets no settings from this screen.
        DSL.v(SearchRequestScopeFeedComponent::class.java, renderable)
    }

    private val renderable = Anvil.Renderable {

    }
}
