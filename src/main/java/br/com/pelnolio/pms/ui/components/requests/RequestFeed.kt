/*
 * Feed of every non-draft request, with a pin drawer icon and the count hidden. Each state change
 * rebuilds the list by dropping drafts and applying sortRequestFeed, then scrolls back to the top.
 * Tapping a card opens the details screen by request id.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.models.extensions.sortRequestFeed
import br.com.pelnolio.pms.ui.activities.requests.RequestDetailsActivity
import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.DSL

class RequestFeed(context: Context): RequestFeedComponent(context) {

    override var drawerIcon = R.drawable.ic_push_pin
    override var countVisibility = false

    override fun onChanged(state: AppState) {
        // The base handling runs before the items are replaced.
        super.onChanged(state)

        setItems(state.requests.values.toList()
                .filter { !it.draft }
                .sortRequestFeed()
        )

        // Runs after every onChanged call, so the user's scroll position is lost each time.
        scrollToTop()
    }

    override fun onItemClicked(request: Request) {
        RequestDetailsActivity.open(context, request.id)
    }

    override fun requestType(): String = "requests"
}

fun requestFeed(func: RequestFeed.() -> Unit) {
    DSL.v(RequestFeed::class.java, highOrderFrameComponent(func))
}
