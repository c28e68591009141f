@file:JvmName("DatasheetResourcesBacklogComponentKt")

package br.com.pelnolio.pms.ui.components.datasheet_resources

import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

import trikita.anvil.DSL

/**
 * Anvil entry point: func is applied to the component through highOrderComponent.
 */
fun datasheetResourcesBacklog(func: DatasheetResourcesBacklogComponent.() -> Unit) {
    DSL.v(DatasheetResourcesBacklogComponent::class.java, highOrderComponent(func))
}
