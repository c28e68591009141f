/*
 * Fills the backlog layout's list slot with an inspections backlog feed that fills the parent.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.ui.components.BaseBacklogLayout
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class InspectBacklogLayout(context: Context) : BaseBacklogLayout(context) {

    override fun renderList() {
        DSL.v(InspectBacklogFeedComponent::class.java) {
            // The feed is cast to FrameLayoutComponent and its view is called inside the DSL
            // block, so its content is built as part of this render; a feed of any other type
            // would make the cast throw.
            val component = Anvil.currentView<View>() as FrameLayoutComponent
            BaseDSL.size(MATCH_PARENT, MATCH_PARENT)
            component.view()
        }
    }
}
