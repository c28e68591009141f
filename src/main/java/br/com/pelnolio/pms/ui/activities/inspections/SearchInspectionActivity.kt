/*
 * Inspection search screen. onQuery wraps the term and the per-parameter values in a Search on
 * "inspections" and dispatches it through ActionCreator. Results render in SearchInspectionFeed,
 * and the search is cleared on pause. State updates and initial state are both ignored here.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import br.com.pelnolio.pms.ui.components.inspections.SearchInspectionFeed
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import trikita.anvil.DSL

class SearchInspectionActivity : ParamsSearchableActivity() {

    override fun getTableName(): String {
        return "inspection"
    }

    /**
     * Appends, after the inherited parameters, every visible field and then the mobile-preview
     * columns for "inspection", both read from the current app state. Plain list concatenation
     * keeps any duplicates.
     */
    override fun searchParams(): List<SearchParam> {
        val state = DpmsApplication.redukt.state
        return super.searchParams() + with(state) { listOf<SearchParam>() +
                visibleFields.values.toList() + getPreviewOnMobileColumns("inspection") }
    }

    override fun renderList() {
        DSL.v(SearchInspectionFeed::class.java, SearchInspectionFeedRenderable())
    }

    override fun onQuery(query: String, params: Map<SearchParam, String>) {
        with(Search("inspections", term = query, subjectParams = params)) {
            ActionCreator.getInstance().search(this)
        }
    }

    override fun onChanged(state: AppState) {
    }

    override fun onPause() {
        // Clears the search before the base pause handling runs.
        ActionCreator.getInstance().clearSearch()
        super.onPause()
    }

    override fun initialState() {
    }

}
