/*
 * Shows the details of one request. buildActionBar draws a DetailActionBar whose menu items and
 * their visibility RequestItemActions computes from the current state and the request. content
 * renders RequestDetailsComponent for the same request. Both read the inherited flexibleEditable
 * and draw nothing when it is null. open passes only the id, under the "id" extra.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.DetailsActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.requests.RequestBacklogLayout
import br.com.pelnolio.pms.ui.components.requests.RequestDetailsComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.Request
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestDetailsActivity : DetailsActivity<Request>() {

    override fun getFlexibleName(): String = "requests"

    override fun buildActionBar() {
        val request = flexibleEditable ?: return
        val items = RequestItemActions.buildItems(this, state, request)

        DSL.v(DetailActionBar::class.java) {
            Anvil.currentView<DetailActionBar>().apply {
                title(getString(R.string.request_details))
                // The action bar gets a weak reference to the activity, while content passes the
                // activity directly.
                activity(WeakReference(this@RequestDetailsActivity))
                flexible(request)
                listActivityClass(RequestBacklogLayout::class.java)
                menuItems(items)
                // The qualifier makes state resolve to the activity's property even inside the
                // action bar's apply block.
                menuVisibility(RequestItemActions.itemsVisibility(this@RequestDetailsActivity.state, request))
            }
        }
    }

    override fun content() {
        val request = flexibleEditable ?: return

        DSL.v(RequestDetailsComponent::class.java) {
            Anvil.currentView<RequestDetailsComponent>().apply {
                activity(this@RequestDetailsActivity)
                flexible(request)
            }
        }
    }

    companion object {

        fun open(context: Context, id: Int) {
            val intent = Intent(context, RequestDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
