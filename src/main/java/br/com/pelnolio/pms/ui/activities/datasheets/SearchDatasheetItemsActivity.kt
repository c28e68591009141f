/*
 * Searches the datasheets of one template. The search parameters are the inherited ones plus the
 * datasheet mobile-preview columns that belong to this template. Each query is dispatched as a
 * datasheets search with the chosen parameter values and the template id, and the search feed
 * component shows the results. The search state is cleared when the screen is destroyed, and state
 * changes trigger nothing here.
 */
package br.com.pelnolio.pms.ui.activities.datasheets

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import br.com.pelnolio.pms.ui.components.datasheets.SearchDatasheetFeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import trikita.anvil.DSL.*

class SearchDatasheetItemsActivity : ParamsSearchableActivity() {

    var eavTemplateId: Int? = null

    override fun searchParams(): List<SearchParam> {
        return super.searchParams() + emptyList<SearchParam>() +
                DpmsApplication.redukt.state.getPreviewOnMobileColumns("datasheet").filter { searchParam ->
                    eavTemplateId != null && (searchParam as EavColumn).eavTemplateId == eavTemplateId
                }
    }

    override fun onQuery(query: String, params: Map<SearchParam, String>) {
        // The template id goes into the search, so results are limited to the template chosen in
        // the items list.
        ActionCreator.instance.search(Search("datasheets", query, params = params, eavTemplateId = eavTemplateId))
    }

    override fun onDestroy() {
        // The search state is cleared before the base destroy runs.
        ActionCreator.instance.clearSearch()
        super.onDestroy()
    }

    override fun initialState() {
        // If the extras lack the key, getInt returns 0; if the intent has no extras at all, the id
        // stays null.
        eavTemplateId = intent.getExtras()?.getInt("eavTemplateId", 0)
    }

    override fun renderList() {
        v(SearchDatasheetFeedComponent::class.java) {
            size(MATCH, MATCH)
        }
    }

    override fun getTableName(): String = "datasheet"

    override fun onChanged(state: AppState) {}

    companion object {
        fun open(context: Context, eavTemplateId: Int) {
            val intent = Intent(context, SearchDatasheetItemsActivity::class.java)

            intent.putExtra("eavTemplateId", eavTemplateId)

            context.startActivity(intent)
        }
    }
}
