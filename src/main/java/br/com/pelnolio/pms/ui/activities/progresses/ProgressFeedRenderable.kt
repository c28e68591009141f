/*
 * Configures the current Anvil view as a ProgressFeedComponent that fills its parent, labels it
 * with ProgressesActivity's simple name and the request id, and then renders its children. The
 * cast throws if the current view is of any other type.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.ui.components.progresses.ProgressFeedComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class ProgressFeedRenderable(private val requestId: Int): Anvil.Renderable {
    override fun view() {
        val component = Anvil.currentView<View>() as ProgressFeedComponent
        DSL.id(12)
        BaseDSL.size(MATCH_PARENT, MATCH_PARENT)
        component.activity(ProgressesActivity::class.java.simpleName)
        component.requestId(requestId)
        // Render the component's own children
        component.view()
    }
}
