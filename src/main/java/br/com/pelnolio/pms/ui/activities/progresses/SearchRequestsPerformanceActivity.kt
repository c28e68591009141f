/*
 * Searches for requests that have progress results. onQuery sends a search on "progresses" in the
 * request-has-result mode, tagged with the ids of the in-planning and in-performance statuses, and
 * renderList shows the matches in a request feed. searchParams adds every visible field and the
 * request preview columns to the inherited parameters. Results are cleared on each pause.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import br.com.pelnolio.pms.ui.components.progresses.SearchRequestPerformanceFeed
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.RequestStatus
import com.pelnolio.pms.sync.models.VisibleField
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class SearchRequestsPerformanceActivity : ParamsSearchableActivity() {

    override fun initialState() {}
    override fun onChanged(state: AppState) {}

    override fun searchParams(): List<SearchParam> {
        // All visible fields in the state are added unfiltered, before the request preview
        // columns.
        return super.searchParams() + listOf<VisibleField>()
            .plus(DpmsApplication.redukt.state.visibleFields.values.toList())
            .plus(DpmsApplication.redukt.state.getPreviewOnMobileColumns("request"))
    }

    override fun onQuery(query: String, params: Map<SearchParam, String>) {
        // If getStatuses returns an empty list, the search goes out with no status tags.
        ActionCreator.instance.search(Search(table = "progresses", query = query,
            category = Search.SEARCH_MODE_REQUEST_HAS_RESULT, tags = getStatuses(),
            queryParams = params))
    }

    override fun onPause() {
        ActionCreator.instance.clearSearch()
        super.onPause()
    }

    // Ids of the "in planning" and "in performance" statuses; empty if either is unknown
    private fun getStatuses(): List<Int> {
        // The elvis return leaves the whole function, so a missing in_planning status returns an
        // empty list without looking up the second status.
        val inPlanning =
            RequestStatus.getStatus(state, "in_planning")?.id ?: return emptyList()
        val inPerformance =
            RequestStatus.getStatus(state, "in_performance")?.id ?: return emptyList()
        return listOf(inPlanning, inPerformance)
    }

    override fun renderList() {
        DSL.v(SearchRequestPerformanceFeed::class.java) {
            BaseDSL.size(BaseDSL.MATCH, BaseDSL.MATCH)
        }
    }

    override fun getTableName(): String {
        return "request"
    }
}
