/*
 * Builds the scheduled-inspections list: each state change passes every value of
 * scheduleInspectsMap, with no filtering, to the shared feed base. Each item renders as an
 * InspectCard that opens the inspection details on click while no sync runs.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.ui.activities.inspections.InspectionDetailsActivity
import br.com.pelnolio.pms.ui.components.cards.InspectCard
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import trikita.anvil.Anvil
import trikita.anvil.DSL

class InspectScheduledFeedComponent(context: Context) : BaseInspectionsFeedComponent(context) {

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        val feedItems = state.scheduleInspectsMap.values.toList()
        feedItems(feedItems)
    }

    override fun renderItem(item: Inspect) {
        DSL.v(InspectCard::class.java) {
            val card = Anvil.currentView<InspectCard>()
            card.inspect(item)
            card.clickCard {
                // A click made during a sync does nothing.
                if (isSyncing().not()) {
                    InspectionDetailsActivity.open(card.context, item.id)
                }
            }
            card.view()
        }
    }
}
