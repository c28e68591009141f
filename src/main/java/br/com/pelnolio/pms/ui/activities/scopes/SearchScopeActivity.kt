/*
 * Provides a scope search screen opened for one request, whose id travels in the intent and is
 * attached both to every Search sent through ActionCreator and to the result feed. open builds the
 * intent, onCreate reads the id back, and the base ParamsSearchableActivity drives onQuery and
 * renderList. The parameter list adds a template title field and the scoping preview columns to
 * the base ones. The shared search is cleared whenever the screen pauses.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.VisibleField
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class SearchScopeActivity : ParamsSearchableActivity() {

    companion object {
        /**
         * Stores the request id under "request_id", the key that onCreate reads.
         */
        fun open(context: Context, request: Request){
            val intent = Intent(context, SearchScopeActivity::class.java)
            intent.putExtra("request_id", request.id)
            context.startActivity(intent)
        }
    }

    override fun getTableName(): String = "scoping"

    private var requestId: Int? = null

    override fun initialState() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, so after onCreate requestId is 0 rather than null when no id
        // was sent.
        requestId = intent.getIntExtra("request_id", 0)
    }

    override fun searchParams(): List<SearchParam> {
        // Builds a template title field for the scoping table with a localized label, then adds
        // the scoping columns marked for mobile preview.
        return super.searchParams() + emptyList<VisibleField>()
                .plus(VisibleField(column = "eav_template_title",
                        description = getString(R.string.template_title),
                        table = "scoping"))
                .plus(DpmsApplication.redukt.state.getPreviewOnMobileColumns("scoping"))
    }

    override fun onQuery(query: String, params: Map<SearchParam, String>) {
        // Unlike the request search, no status filter or offset is set; the query is scoped by
        // requestId instead.
        ActionCreator.instance.search(Search(
                entity = "scopes",
                query = query,
                requestId = requestId,
                params = params
        ))
    }

    override fun onPause() {
        ActionCreator.instance.clearSearch()
        super.onPause()
    }

    override fun onChanged(state: AppState) {

    }

    override fun renderList() {
        DSL.v(SearchScopeFeed::class.java, renderable)
    }

    /**
     * Fills the parent and passes the request id to the feed on each render.
     */
    private val renderable = Anvil.Renderable {
        val feed: SearchScopeFeed = Anvil.currentView()
        BaseDSL.size(BaseDSL.FILL, BaseDSL.FILL)
        // Copying the mutable property into a local lets the null check smart-cast it.
        val requestId = requestId
        if (requestId != null){
           feed.requestId(requestId)
        }
    }

}
