/*
 * Shows a read-only review of a scope by rendering a ScopeHeaderReview that is given the current
 * scope. Besides the inherited change check, hasChanged also reacts to any change in this scope's
 * entry in state. onChanged reloads the flexible from state, repopulates it as a scope and calls
 * renderIfChanged. scopeReviewComponent lets Anvil layouts create and configure the component.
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

class ScopeReviewComponent(context: Context) : BaseDetailsReview(context) {
    override fun isReview(): Boolean = true

    override fun renderGeneralContent(flexible: FlexibleEditable) {
        val scope = flexible as Scope
        DSL.v(ScopeHeaderReview::class.java) {
            Anvil.currentView<ScopeHeaderReview>().scope(scope)
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // A flexible that is not a Scope returns false at once, so the parent check is skipped as
        // well.
        val scope = flexible as? Scope ?: return false
        return super.hasChanged(newState, oldState) ||
                newState.scopes[scope.id] != oldState.scopes[scope.id]
    }

    override fun onChanged(state: AppState) {
        updateContent(state.getFlexible(flexible), state)
    }

    private fun updateContent(flexible: FlexibleEditable?, state: AppState) {
        flexible ?: return
        this.flexible(ScopePopulator.populate(state, flexible as Scope))
        renderIfChanged()
    }
}

fun scopeReviewComponent(func: ScopeReviewComponent.() -> Unit) {
    DSL.v(ScopeReviewComponent::class.java) {
        func(Anvil.currentView())
    }
}
