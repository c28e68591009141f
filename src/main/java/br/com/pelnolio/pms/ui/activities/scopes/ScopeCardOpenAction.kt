package br.com.pelnolio.pms.ui.activities.scopes

import br.com.pelnolio.pms.ui.components.cards.ScopeCard
import com.pelnolio.pms.sync.models.Scope

/**
 * Opens the scope item screen for the scope shown on a card
 */
internal class ScopeCardOpenAction constructor(
        private val scopeCard: ScopeCard,
        private val item: Scope
) : () -> Unit {

    /**
     * Only the scope id is passed; the card supplies the context.
     */
    override fun invoke() {
        ScopeItemActivity.open(scopeCard.context, item.id)
    }
}
