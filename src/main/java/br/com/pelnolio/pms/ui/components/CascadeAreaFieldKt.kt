@file:JvmName("CascadeAreaFieldKt")

package br.com.pelnolio.pms.ui.components

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import trikita.anvil.DSL

/**
 * Lets layouts declare this field with a configuration block inside an Anvil tree.
 */
fun cascadeAreaField(func: CascadeAreaField.() -> Unit): Unit =
        DSL.v(CascadeAreaField::class.java, highOrderComponent(func))
