@file:JvmName("ScopeFormKt")

package br.com.pelnolio.pms.ui.components.scopes

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

import trikita.anvil.DSL.v

/**
 * Mounts a ScopeForm view in the current Anvil render tree.
 */
fun scopeForm(func: ScopeForm.() -> Unit) {
    v(ScopeForm::class.java, highOrderComponent(func))
}
