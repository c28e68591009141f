/*
 * An Anvil renderable that takes the view being built, which must be a
 * ProgressesByRequestFeedComponent, makes it fill its parent and then has it render its own
 * content.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.view.View
import android.view.ViewGroup

import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

class ProgressesByRequestFeedRenderable : Anvil.Renderable {
    // Makes the current requests feed fill its parent, then renders it
    override fun view() {
        val component = Anvil.currentView<View>() as FrameLayoutComponent
        // The cast throws if the current view is any other component.
        component as ProgressesByRequestFeedComponent
        // The size is set on the current view before its own content renders.
        BaseDSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // This runs the feed component's own view(), inside the view sized above.
        component.view()
    }
}
