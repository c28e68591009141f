/*
 * Builds the backlog list of inspections: on each state change it keeps only inspects that are
 * neither pending destroy nor drafts and hands them to the shared feed base. Each item renders as
 * an InspectCard whose click opens the inspection details unless a sync is running.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.ui.activities.inspections.InspectionDetailsActivity
import br.com.pelnolio.pms.ui.components.cards.InspectCard
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import trikita.anvil.Anvil
import trikita.anvil.DSL

class InspectBacklogFeedComponent(context: Context) : BaseInspectionsFeedComponent(context) {

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        val feedItems = state.inspects.values
            .filter { it.pendingDestroy.not() && it.draft.not() }
        feedItems(feedItems)
    }

    override fun renderItem(item: Inspect) {
        DSL.v(InspectCard::class.java) {
            val card = Anvil.currentView<InspectCard>()
            card.inspect(item)
            card.clickCard {
                // Clicks made during a sync are ignored rather than queued.
                if (isSyncing().not()) {
                    InspectionDetailsActivity.open(card.context, item.id)
                }
            }
            card.view()
        }
    }
}
