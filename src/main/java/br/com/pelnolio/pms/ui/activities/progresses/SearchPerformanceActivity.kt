/*
 * Searches the progresses of one request. onCreate reads the request id from the launching intent,
 * onQuery sends a search on the "progresses" table scoped to that id, and renderList passes the
 * same id to the result feed. searchParams adds a template-title field and the progress columns
 * flagged for mobile preview to the inherited parameters. The search is cleared on every pause.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import br.com.pelnolio.pms.ui.components.progresses.SearchPerformanceFeed
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.VisibleField
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class SearchPerformanceActivity : ParamsSearchableActivity() {

    /**
     * Null only until onCreate runs; a missing extra becomes 0, not null.
     */
    private var requestId: Int? = null

    override fun initialState() {}
    override fun onChanged(state: AppState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestId = intent.getIntExtra("request_id", 0)
    }

    override fun searchParams(): List<SearchParam> {
        return super.searchParams() + listOf<VisibleField>()
            .plus(VisibleField(templateId = "eav_template_title",
                tableName = "performance", title = getString(R.string.template_title)))
            .plus(DpmsApplication.redukt.state.getPreviewOnMobileColumns("progress"))
    }

    override fun onQuery(query: String, params: Map<SearchParam, String>) {
        ActionCreator.instance.search(Search(table = "progresses",
            query = query,
            requestId = requestId,
            queryParams = params))
    }

    override fun onPause() {
        ActionCreator.instance.clearSearch()
        super.onPause()
    }

    override fun renderList() {
        DSL.v(SearchPerformanceFeed::class.java) {
            val feed = Anvil.currentView<SearchPerformanceFeed>()
            BaseDSL.size(BaseDSL.MATCH, BaseDSL.MATCH)
            // The feed gets an id only after onCreate has stored one.
            requestId?.let {
                feed.requestId(it)
            }
        }
    }

    override fun getTableName(): String {
        // The singular name matches the preview-column key above, while onQuery searches the
        // plural "progresses" table.
        return "progress"
    }

    companion object {
        /**
         * Stores request.id under the same "request_id" key that onCreate reads.
         */
        fun open(context: Context, request: Request) {
            val intent = Intent(context, SearchPerformanceActivity::class.java)
            intent.putExtra("request_id", request.id)
            context.startActivity(intent)
        }
    }
}
