/*
 * Provides a backlog layout whose list area holds a single PerformanceByItemsFeedComponent filling
 * its parent, with tabVisibility set to false.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context
import android.view.ViewGroup

import br.com.pelnolio.pms.ui.components.BaseBacklogLayout
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent

import trikita.anvil.Anvil
import trikita.anvil.DSL

class PerformanceByItemsLayout(context: Context) : BaseBacklogLayout(context) {

    override var tabVisibility: Boolean = false

    override fun renderList() {
        // The feed is sized to match its parent in both directions, so it takes the whole list
        // area.
        DSL.v(PerformanceByItemsFeedComponent::class.java) {
            val component = Anvil.currentView<FrameLayoutComponent>()
            DSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            component.view()
        }
    }

}

/**
 * Anvil entry point: it mounts the layout and applies func through highOrderComponent.
 */
inline fun performanceByItemsLayout(noinline func: PerformanceByItemsLayout.() -> Unit) {
    DSL.v(PerformanceByItemsLayout::class.java, highOrderComponent(func))
}
