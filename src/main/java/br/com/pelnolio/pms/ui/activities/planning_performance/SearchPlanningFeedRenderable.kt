/*
 * An Anvil renderable whose only attribute sizes the feed to match its parent both ways; it adds
 * no child views.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

/**
 * Makes the planning feed fill its parent; the feed fills itself from the store.
 */
class SearchPlanningFeedRenderable : Anvil.Renderable {
    override fun view() {
        BaseDSL.size(MATCH_PARENT, MATCH_PARENT)
    }
}
