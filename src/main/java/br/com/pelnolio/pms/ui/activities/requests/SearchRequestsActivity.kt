/*
 * Searches requests, offering the inherited parameters plus the visible fields and the mobile
 * preview columns of the "request" table. Each query dispatches a search on "requests" for page 1,
 * and onPause clears the search results.
 */
package br.com.pelnolio.pms.ui.activities.requests

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ParamsSearchableActivity
import br.com.pelnolio.pms.ui.components.requests.SearchRequestComponent

import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search

import trikita.anvil.DSL

class SearchRequestsActivity : ParamsSearchableActivity() {

  override fun renderList() {
    DSL.v(SearchRequestComponent::class.java) {
      DSL.size(DSL.MATCH, DSL.MATCH)
    }
  }

  /**
   * The lists are concatenated in order, inherited parameters first, so duplicates are kept.
   */
  override fun searchParams() =
      super.searchParams() + (listOf<SearchParam>() +
          DpmsApplication.redukt.state.visibleFields.values.toList() +
          DpmsApplication.redukt.state.getPreviewOnMobileColumns(getTableName()))

  override fun onQuery(query: String, params: Map<SearchParam, String>) {
    ActionCreator.instance.search(Search("requests", query, searchParams = params, page = 1))
  }

  override fun onPause() {
    // Clearing happens before super.onPause, so results do not outlive the screen.
    ActionCreator.instance.clearSearch()
    super.onPause()
  }

  override fun getTableName() = "request"
}
