/*
 * Shows the read-only detail screen for one scope. The companion's open puts the scope id, and an
 * optional parent tag, into the intent extras. The base detail activity supplies flexibleEditable
 * and state, and both buildActionBar and content draw nothing while flexibleEditable is null. The
 * action bar's menu is visible only when the scope's request has the status named "in_scoping".
 * Its edit action opens the scope form for the existing record.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.DetailsActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.scopes.ScopeDetailsComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.RequestStatus
import com.pelnolio.pms.sync.models.Scope
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL

class ScopeDetailsActivity: DetailsActivity<Scope>() {

    companion object {
        /**
         * The "id" extra is always set, while "parent" is added only when non-null, so a reader
         * finds it missing rather than null.
         */
        fun open(context: Context, id: Int, parent: String? = null) {
            val intent = Intent(context, ScopeDetailsActivity::class.java)
            intent.putExtra("id", id)

            if (parent != null) {
                intent.putExtra("parent", parent)
            }

            context.startActivity(intent)
        }
    }


    /**
     * Always reporting no change, together with the empty onChanged below, means this screen does
     * not redraw itself from state updates through these hooks.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean = false

    override fun getFlexibleName(): String = "scopes"

    override fun buildActionBar() {
        val scope = flexibleEditable ?: return

        // The request is looked up by the scope's requestId and may be null if the state holds no
        // such request.
        val request = state.requests[scope.requestId]

        DSL.v(DetailActionBar::class.java) {
            with(Anvil.currentView<DetailActionBar>()) {
                title(getString(R.string.scoping_item_details))
                activity(WeakReference(this@ScopeDetailsActivity))
                flexible(scope)

                listActivityClass(ScopesActivity::class.java)

                // This compares the request's status id with the id of the status looked up by the
                // name "in_scoping" in the current state.
                menuVisibility(request?.requestStatusId == RequestStatus.getStatus(this@ScopeDetailsActivity.state, "in_scoping")?.id)
                edit {
                    // Passing false as isNew opens the form for the existing scope identified by
                    // the value the action bar hands to edit.
                    ScopeFormActivity.open(this@ScopeDetailsActivity.activity, it, false)
                }
            }
        }
    }

    override fun onChanged(state: AppState) { }

    override fun content() {
        val scope = flexibleEditable ?: return

        DSL.v(ScopeDetailsComponent::class.java) {
            with(Anvil.currentView<ScopeDetailsComponent>()) {
                flexible(scope)
                activity(this@ScopeDetailsActivity)
            }
        }
    }

}
