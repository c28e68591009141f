/*
 * Shows one scope together with its template and estimate services. buildFlexible derives the
 * displayed scope from AppState, and hasChanged decides which state changes count as a change for
 * it. On every resume the "estimate_services" drafts are cleared and a sync status update is
 * requested. fetchContent asks for the contract services that the scope's estimate services refer
 * to. The action bar's edit menu depends on the request's scoping state.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.populator.ScopePopulator
import br.com.pelnolio.pms.ui.activities.base.FlexibleItemActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.scopes.ScopeItemLayout
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Scope
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL

class ScopeItemActivity: FlexibleItemActivity<Scope>() {

    companion object {
        fun open(context: Context, id: Int) {
            val intent = Intent(context, ScopeItemActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    override fun buildFlexible(state: AppState, flexibleId: Int): Scope? {
        // Returns null when the id is not in state.scopes. Otherwise it returns a copy holding the
        // template looked up by eavTemplateId, which is null if missing, and the populated
        // estimate services.
        val scope = state.scopes[flexibleId] ?: return null
        return scope.copy(
            template = state.eavTemplates[scope.eavTemplateId],
            estimateServices = ScopePopulator.getEstimateServices(state, scope.id)
        )
    }

    override fun onResume() {
        super.onResume()

        // Drafts of estimate services are discarded each time this screen returns to the
        // foreground.
        ActionCreator.instance.clearDrafts("estimate_services")
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun fetchContent(flexible: Scope) {
        val state = DpmsApplication.redukt.state

        // Ids are distinct. For example, estimate services with contractServiceId 3, 3 and 5 give
        // the list [3, 5].
        ActionCreator.instance.fetchContractServices(flexible.getRelatedContractIds(state))
    }

    override fun buildActionBar() {
        val scope = flexible ?: return

        val request = state.requests[scope.requestId]

        DSL.v(DetailActionBar::class.java) {
            with(Anvil.currentView<DetailActionBar>()) {
                title(getString(R.string.scoping_item))
                activity(WeakReference(this@ScopeItemActivity))
                flexible(scope)

                listActivityClass(ScopesActivity::class.java)

                // With no matching request the safe call yields null, so the menu is hidden.
                menuVisibility(request?.isInScoping(request, this@ScopeItemActivity.state) ?: false)
                edit {
                    ScopeFormActivity.open(this@ScopeItemActivity.activity, it, false)
                }
            }
        }
    }

    override fun content(flexible: Scope) {
        // The layout receives the application's current state rather than the activity's state
        // property.
        val state = DpmsApplication.redukt.state

        DSL.v(ScopeItemLayout::class.java) {
            with(Anvil.currentView<ScopeItemLayout>()) {
                flexible(flexible)
                state(state)
            }
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // Reports no change until a scope has been built.
        val id = flexible?.id ?: return false

        // The whole estimateServices collection is compared, so a change to any estimate service
        // counts, not only to this scope's.
        return newState.scopes[id] != oldState.scopes[id] || newState.estimateServices != oldState.estimateServices ||
                super.hasChanged(newState, oldState)
    }

}

/**
 * The contract services the scope's estimate services use.
 */
internal fun Scope.getRelatedContractIds(state: AppState): List<Int> =
    ScopePopulator.getEstimateServices(state, id).map { it.contractServiceId }.distinct()
