/*
 * Subclasses supply items through setItems and draw each one in renderItem, and view lays them out
 * in a vertical list inside a scroll view. The store drives updates: hasChanged decides, then
 * onChanged runs, and attaching to a window forces one pass with the current state.
 */
package br.com.pelnolio.pms.ui.components.feed

import android.content.Context
import android.widget.ScrollView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.components.anvil.ReactiveFrameComponent
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A scrolling list of items, one renderItem per item. It fills itself from the store when it is
 * attached and on every change its subclass reports.
 */
abstract class FeedComponent<T>(context: Context) : ReactiveFrameComponent(context) {

    private var feedItems: List<T> = listOf()
    private var refreshable: ((AppState, AppState) -> Boolean)? = null
    private var scrollView: ScrollView? = null

    // Set by owners such as ProgressServicesFeedView to record which parent the items belong to.
    var parentId: Int? = null

    abstract fun renderItem(item: T)

    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        scrollView {
            size(MATCH_PARENT, MATCH_PARENT)
            // Kept for scrollToTop; null before the first render, when scrollToTop does nothing.
            scrollView = Anvil.currentView()
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(android.widget.LinearLayout.VERTICAL)
                feedItems.forEach { renderItem(it) }
            }
        }
    }

    // A change in sync actions always counts. The predicate is asked only when they are equal, and
    // no predicate counts as no change.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.syncActions != oldState.syncActions || refreshable?.invoke(newState, oldState) ?: false

    override fun onChanged(state: AppState) {
        renderIfChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Gives subclasses a first fill from the current state without waiting for a store change.
        onChanged(DpmsApplication.redukt.state)
    }

    /**
     * A change this predicate reports brings the list back to its top.
     */
    fun hasRefreshableChanged(refreshable: (newState: AppState, oldState: AppState) -> Boolean) {
        this.refreshable = refreshable
    }

    fun setItems(items: List<T>) {
        // Re-renders right away; feedItems is the same call under another name.
        feedItems = change(feedItems, items)
        renderIfChanged()
    }

    fun feedItems(items: List<T>) = setItems(items)

    fun isSyncing(): Boolean = DpmsApplication.redukt.state.isSync()

    fun scrollToTop() {
        scrollView?.scrollTo(0, 0)
    }
}
