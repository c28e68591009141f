/*
 * Declares an Anvil relative-layout component that fills its parent in both directions. It also
 * declares a DSL function that adds this component to the current view tree and applies the given
 * block through highOrderComponent.
 */
package br.com.pelnolio.pms.ui.components.datasheet_resources

import android.content.Context
import android.view.ViewGroup

import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

import trikita.anvil.DSL

class DatasheetResourcesBacklogComponent(context: Context) : RelativeLayoutComponent(context) {

    override fun view() {
        DSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

}

fun datasheetResourcesBacklog(func: DatasheetResourcesBacklogComponent.() -> Unit) {
    DSL.v(DatasheetResourcesBacklogComponent::class.java, highOrderComponent(func))
}
