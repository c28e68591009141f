/*
 * Base screen for attaching a request to another record of type T. onStart fetches that record by
 * the FLEXIBLE_ID extra from the state map named by getFlexibleName. content shows a
 * FlexibleFilter that lists getRequests. Tapping an item only stores it in request. The subclass's
 * onSelect runs when the filter saves, and not at all if nothing was picked.
 */
package br.com.pelnolio.pms.ui.activities.requests

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.FlexibleFilter
import br.com.pelnolio.pms.ui.extensions.getString
import com.google.common.annotations.VisibleForTesting
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL

abstract class RequestFilterActivity<T> : ReactiveActivity() where T : FlexibleEditable {

    protected var flexible: T? = null
    @VisibleForTesting
    var request: Request? = null

    override fun onStart() {
        super.onStart()
        val state = DpmsApplication.redukt.state
        val id = intent.getIntExtra(FLEXIBLE_ID, 0)
        val flexibles = state.getMap(getFlexibleName())
        // An absent extra gives id 0; with no entry for that id, flexible becomes null.
        this.flexible = flexibles?.get(id) as T?
    }

    override fun content() {
        DSL.v(FlexibleFilter::class.java) {
            Anvil.currentView<FlexibleFilter<Request>>().apply {
                topBarTitle(getString(R.string.dpmsid))
                stepTitle(getString(R.string.choose_dpms_id))
                activity(this@RequestFilterActivity)
                // The list is rebuilt from getRequests on every render.
                items(getRequests())
                onSelect { it: Request -> this@RequestFilterActivity.request = it }
                onSave { this@RequestFilterActivity.request?.let { request -> this@RequestFilterActivity.onSelect(request) } }
            }
        }
    }

    abstract fun onSelect(request: Request)
    abstract fun getFlexibleName(): String
    abstract fun getRequests(): List<Request>

    companion object {

        const val FLEXIBLE_ID = "flexible_id"
    }
}
