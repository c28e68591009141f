/*
 * Only sizes the search feed to fill its parent on each render and passes it no data.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL

/**
 * Makes the search feed fill its parent; the feed fills itself from the store.
 */
class SearchInspectionFeedRenderable : Anvil.Renderable {
    override fun view() {
        BaseDSL.size(MATCH_PARENT, MATCH_PARENT)
    }
}
