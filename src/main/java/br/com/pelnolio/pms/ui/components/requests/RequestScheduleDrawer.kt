/*
 * A schedule drawer whose content is a RequestScheduleFeedComponent. The feed fills the drawer on
 * the primary background colour.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import br.com.pelnolio.pms.ui.components.drawer.ScheduleDrawer
import br.com.pelnolio.pms.ui.components.views.columns.highOrderLinearComponent
import trikita.anvil.Anvil
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.size
import trikita.anvil.DSL.v

class RequestScheduleDrawer(context: Context): ScheduleDrawer(context) {

    override fun renderContent() {
        v(RequestScheduleFeedComponent::class.java) {
            // The same view is cast twice: as FrameLayoutComponent for view() and as the feed for
            // renderIfChanged.
            val component = Anvil.currentView<View>() as FrameLayoutComponent
            val feed = component as RequestScheduleFeedComponent
            size(MATCH_PARENT, MATCH_PARENT)
            backgroundColor(feed.context.color(R.color.background_primary))
            // The feed's renderIfChanged runs before component.view() in the same Anvil block.
            feed.renderIfChanged()
            component.view()
        }
    }
}

/**
 * Mounts the drawer as an Anvil view and applies func to it through highOrderLinearComponent.
 */
fun requestScheduleDrawer(func: RequestScheduleDrawer.() -> Unit) {
    v(RequestScheduleDrawer::class.java, highOrderLinearComponent(func))
}
