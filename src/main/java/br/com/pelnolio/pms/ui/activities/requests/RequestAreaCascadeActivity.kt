/*
 * Shows the area cascade of one request. onStart looks up the request whose id came in the intent
 * in the state's "requests" map. content renders a RequestAreaCascadeComponent for it, with a
 * titled top bar and a reference to this activity. open starts the screen with a scene transition
 * from the calling activity.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.requests.RequestAreaCascadeComponent
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestAreaCascadeActivity : StateActivity() {

    var flexible: Request? = null

    override fun onStart() {
        super.onStart()
        val state = DpmsApplication.redukt.state
        // A missing extra gives id 0; if no request has that id, flexible becomes null and content
        // draws nothing.
        val id = intent.getIntExtra(REQUEST_ID, 0)
        val flexibles = state.getMap(flexibleName)
        this.flexible = flexibles?.get(id) as Request?
    }

    override fun content() {
        // Copied into a local so the render lambda sees a non-null value even if the property
        // changes.
        val flexible = flexible ?: return

        DSL.v(RequestAreaCascadeComponent::class.java) {
            Anvil.currentView<RequestAreaCascadeComponent>().apply {
                request(flexible)
                topBarTitle(getString(R.string.request))
                activity(this@RequestAreaCascadeActivity)
            }
        }
    }

    private val flexibleName: String
        get() = "requests"

    companion object {

        const val REQUEST_ID = "request_id"

        fun open(context: Context, previousActivity: ReactiveActivity, request: Request) {
            val intent = Intent(context, RequestAreaCascadeActivity::class.java)
            intent.putExtra(REQUEST_ID, request.id)
            context.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(previousActivity).toBundle())
        }
    }
}
