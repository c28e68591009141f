/*
 * Shows a scope's details on top of BaseDetailsReview, with a ScopeHeaderDetails for the scope as
 * the general part. On each relevant state change the scope is fetched again, populated by
 * ScopePopulator and handed to the base before a render. Changes to other scopes are ignored.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import br.com.pelnolio.pms.models.populator.ScopePopulator
import br.com.pelnolio.pms.ui.components.BaseDetailsReview
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * A scoping item's details: its header and summary, then its sections.
 */
class ScopeDetailsComponent(context: Context) : BaseDetailsReview(context) {

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        // Anything other than a Scope renders no header.
        val scope = flexible as? Scope ?: return

        DSL.v(ScopeHeaderDetails::class.java) {
            Anvil.currentView<ScopeHeaderDetails>().scope(scope)
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.scopes[flexible?.id] != oldState.scopes[flexible?.id]

    override fun onChanged(state: AppState) {
        // If the state no longer holds a matching Scope, the current details are kept unchanged.
        val scope = state.getFlexible(flexible) as? Scope ?: return
        super.flexible(ScopePopulator.populate(state, scope))
        renderIfChanged()
    }
}
