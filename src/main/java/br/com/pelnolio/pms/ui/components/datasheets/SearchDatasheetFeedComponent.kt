/*
 * Lists the datasheets found by the last search, one datasheetRow each.
 */
package br.com.pelnolio.pms.ui.components.datasheets

import android.content.Context
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet

/**
 * The datasheets the search found.
 */
class SearchDatasheetFeedComponent(context: Context) : FeedComponent<Datasheet>(context) {

    /**
     * Only the search result matters here, so FeedComponent's checks on sync actions and the
     * refresh predicate are not used.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.searchResult != oldState.searchResult

    override fun onChanged(state: AppState) {
        // The result may hold other kinds of items; only datasheets are kept, and a null result
        // gives an empty list.
        setItems(state.searchResult?.values?.filterIsInstance<Datasheet>().orEmpty())
    }

    override fun renderItem(item: Datasheet) = datasheetRow(item)
}
