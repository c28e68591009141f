/*
 * A no-argument callable that opens the detail screen for one progress item from its card.
 */
package br.com.pelnolio.pms.ui.components.progresses

import br.com.pelnolio.pms.ui.activities.progresses.PerformanceItemActivity
import br.com.pelnolio.pms.ui.components.cards.PerformanceCard

import com.pelnolio.pms.sync.models.Progress

class PerformanceItemOpener(private val performanceCard: PerformanceCard, private val item: Progress) : () -> Unit {
    override fun invoke() {
        openItem();
    }

    fun openItem() {
        // The feed type is the simple class name of whatever object the card's context is.
        PerformanceItemActivity.open(performanceCard.context, item.id, feedType = performanceCard.context.javaClass.simpleName);
    }

}
