@file:JvmName("ScopeReviewComponentKt")

package br.com.pelnolio.pms.ui.components.scopes

import trikita.anvil.Anvil
import trikita.anvil.DSL

/**
 * Anvil builder that applies func to the current ScopeReviewComponent view.
 */
fun scopeReviewComponent(func: ScopeReviewComponent.() -> Unit) {
    DSL.v(ScopeReviewComponent::class.java) {
        func(Anvil.currentView())
    }
}
