/*
 * Search screen for planning entries in "progress_service". It builds the list of search fields
 * and sends each query as a planning-mode Search action. Results come from
 * SearchPlanningFeedComponent, not from this activity's own state handling.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import br.com.pelnolio.pms.ui.components.planning.SearchPlanningFeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.VisibleField
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import trikita.anvil.DSL

class SearchPlanningActivity : ParamsSearchableActivity() {

    override fun getTableName(): String = "progress_service"

    override fun searchParams(): List<SearchParam> {
        // The searchable fields are the inherited ones, plus a template title field, plus whatever
        // columns the state marks for mobile preview, in that order.
        return super.searchParams() + emptyList<SearchParam>().plus(VisibleField(
                collection = "progress_service",
                key = "eav_template_title",
                name = getString(R.string.template_title)))
                .plus(DpmsApplication.redukt.state.getPreviewOnMobileColumns("progress_service"))
    }

    /**
     * This is left empty, as is onChanged below, so state changes do not redraw this screen
     * directly.
     */
    override fun initialState() { }

    override fun onChanged(state: AppState) { }

    override fun onQuery(query: String, params: Map<SearchParam, String>) {
        ActionCreator.instance.search(Search(
            application = "progress_services",
            query = query,
            searchParams = params,
            type = Search.SEARCH_MODE_PLANNING_HAS_RESULT
        ))
    }

    override fun onResume() {
        super.onResume()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun onDestroy() {
        // The search is cleared before super.onDestroy, so stale results are not kept once the
        // screen is gone.
        ActionCreator.instance.clearSearch()
        super.onDestroy()
    }

    override fun renderList() {
        DSL.v(SearchPlanningFeedComponent::class.java, SearchPlanningFeedRenderable())
    }
}
