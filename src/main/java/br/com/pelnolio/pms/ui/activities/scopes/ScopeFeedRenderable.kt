/*
 * Renders the scope feed for one request inside Anvil's current view, which must be a
 * ScopeFeedComponent filling its parent.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.view.ViewGroup
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import br.com.pelnolio.pms.ui.components.scopes.ScopeFeedComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class ScopeFeedRenderable(private val requestId: Int): Anvil.Renderable {

    override fun view() {
        val component = Anvil.currentView<FrameLayoutComponent>()
        // The cast throws if Anvil's current view is any other FrameLayoutComponent.
        val view = component as ScopeFeedComponent
        DSL.id(ScopesActivity.scopeFeedComponentId)
        BaseDSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The request id is set before component.view() so the feed renders for that request.
        view.requestId(requestId)
        component.view()
    }

}
