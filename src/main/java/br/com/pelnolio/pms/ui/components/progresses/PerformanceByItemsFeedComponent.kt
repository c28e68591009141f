/*
 * Shows Progress records as a feed of PerformanceCard views and rebuilds the list from AppState
 * whenever progress-related state changes. hasChanged decides whether onChanged runs. onChanged
 * then calls updateItems, which passes the sorted progresses to setItems. renderItem builds one
 * card per item in the by-items mode. Tapping a card opens PerformanceItemActivity for that
 * progress, unless a sync is in progress.
 */
package br.com.pelnolio.pms.ui.components.progresses

import android.content.Context

import br.com.pelnolio.pms.models.extensions.sortPerformanceFeed
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceItemActivity
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import br.com.pelnolio.pms.ui.components.cards.PerformanceCard
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress

import trikita.anvil.Anvil
import trikita.anvil.DSL

class PerformanceByItemsFeedComponent(context: Context) :
        FeedComponent<Progress>(context) {

    private var activity: String? = null

    init {
        // The refresh predicate compares the same four progress collections as hasChanged but
        // leaves out searchResult, so a search change on its own does not trigger it.
        hasRefreshableChanged { newState, oldState ->
            newState.progresses != oldState.progresses ||
                    newState.progressHistories != oldState.progressHistories ||
                    newState.progressServices != oldState.progressServices ||
                    newState.progressServiceHistories != oldState.progressServiceHistories
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // A difference in progresses, their histories, services, service histories or searchResult
        // triggers onChanged, as does any change the parent already detects.
        return super.hasChanged(newState, oldState) ||
                newState.progresses != oldState.progresses ||
                newState.progressHistories != oldState.progressHistories ||
                newState.searchResult != oldState.searchResult ||
                newState.progressServices != oldState.progressServices ||
                newState.progressServiceHistories != oldState.progressServiceHistories
    }

    override fun onChanged(state: AppState) {
        super.onChanged(state)
        updateItems(state)
    }

    fun activity(activity: String) {
        this.activity = activity
    }

    private fun updateItems(state: AppState) {
        // toList turns the sorted result into the list that setItems expects.
        setItems(state.getProgresses().sortPerformanceFeed().toList())
    }

    override fun renderItem(item: Progress) {
        DSL.v(PerformanceCard::class.java) {
            val component = Anvil.currentView<RelativeLayoutComponent>()
            // The cast gives access to the card-specific setters, and it holds because DSL.v above
            // creates a PerformanceCard; component keeps the base type for view().
            val card = component as PerformanceCard
            card.progress(item)
            card.isPerformanceByItems(true)
            card.clickCard {
                // Taps made during a sync are ignored. feedType is the simple class name of the
                // card's context.
                if (!isSyncing()) {
                    PerformanceItemActivity.open(card.context, item.id, feedType = card.context.javaClass.simpleName)
                }
            }
            component.view()
        }
    }

}

/**
 * Anvil builder that creates the feed through highOrderFrameComponent and applies the caller's
 * configuration block to it.
 */
inline fun performanceByItemsFeedComponent(noinline func: PerformanceByItemsFeedComponent.() -> Unit) = highOrderFrameComponent(::PerformanceByItemsFeedComponent, func)
