@file:JvmName("MultiSelectComponentKt")

package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent

/**
 * The block is run with the MultiSelectComponent as its receiver, so calls like content() or
 * items() configure it.
 */
fun multiSelectComponent(func: MultiSelectComponent.() -> Unit) {
    highOrderFrameComponent(func)
}
