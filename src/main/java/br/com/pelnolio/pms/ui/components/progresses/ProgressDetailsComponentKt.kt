@file:JvmName("ProgressDetailsComponentKt")

package br.com.pelnolio.pms.ui.components.progresses

import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent

import trikita.anvil.DSL

/**
 * DSL entry point that mounts ProgressDetailsComponent and applies func to it through
 * highOrderLinearComponent.
 */
inline fun progressDetailsComponent(noinline func: ProgressDetailsComponent.() -> Unit) {
    DSL.v(ProgressDetailsComponent::class.java, highOrderLinearComponent(func))
}
