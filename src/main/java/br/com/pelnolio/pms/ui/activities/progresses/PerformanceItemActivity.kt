/*
 * Shows one progress record from the app state, with its EAV template attached, under an action
 * bar and a ProgressItemLayout. The feed type comes from an intent extra read in initialState; it
 * picks the action bar's list activity and menu items and is passed on to the layout. On every
 * resume the "progress_services" drafts are cleared and a sync status update is requested.
 * hasChanged limits re-rendering to changes in this progress, the progress histories, services or
 * service histories, or whatever the base class reports.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.FlexibleItemActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.Colors
import br.com.pelnolio.pms.ui.components.progresses.ProgressItemLayout
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL

class PerformanceItemActivity : FlexibleItemActivity<Progress>() {

    private var feedType: String? = null

    companion object {
        const val FEED_TYPE = "feedType"

        /**
         * Stores the id under "id" and the feed type under FEED_TYPE. A non-null flag replaces the
         * intent's flags rather than adding to them.
         */
        fun open(context: Context, id: Int, flag: Int? = null, feedType: String) {
            val intent = Intent(context, PerformanceItemActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra(FEED_TYPE, feedType)
            if (flag != null) intent.flags = flag
            context.startActivity(intent)
        }
    }

    /**
     * Returns null when no progress has this id. Otherwise it returns a copy whose eavTemplate is
     * looked up by eavTemplateId, and that lookup may itself be null.
     */
    override fun buildFlexible(state: AppState, flexibleId: Int) =
        state.progresses[flexibleId]?.let { it.copy(eavTemplate = state.eavTemplates[it.eavTemplateId]) }

    override fun initialState() {
        super.initialState()
        feedType = intent?.extras?.getString(FEED_TYPE)
        // Runs after super.initialState. Nothing is fetched when flexible, its progress in the
        // state, or that progress's scopeId is null.
        state.progresses[flexible?.id]?.scopeId?.let { ActionCreator.getInstance().fetch(it) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so drafts under "progress_services" never
        // survive a return to this screen.
        ActionCreator.getInstance().clearDrafts("progress_services")
        ActionCreator.getInstance().requestSyncStatusUpdate()
    }

    override fun fetchContent(flexible: Progress) {
        ActionCreator.getInstance().fetchContractServices(flexible.getRelatedContractIds(state))
    }

    override fun buildActionBar() {
        val progress = flexible ?: return
        // The raw extra, which may be null, goes through PerformanceItemActions.getFeedType. Its
        // result serves both as the list activity class and as the feed type for the menu items.
        val feedType = PerformanceItemActions.getFeedType(this.feedType)

        DSL.v(DetailActionBar::class.java) {
            val bar = Anvil.currentView<DetailActionBar>()
            bar.title(bar.getString(R.string.performance_item))
            bar.activity(WeakReference(this@PerformanceItemActivity))
            bar.listActivityClass(feedType)
            bar.menuItems(PerformanceItemActions.buildItems(this@PerformanceItemActivity, state, progress, feedType))
            bar.flexible(progress)
            // The menu is hidden once the progress is canceled.
            bar.menuVisibility(progress.isCanceled(state).not())
        }
    }

    override fun content(flexible: Progress) {
        // Until the FEED_TYPE extra has been read and is non-null, no body is rendered at all.
        val feedType = feedType ?: return
        DSL.v(ProgressItemLayout::class.java) {
            val layout = Anvil.currentView<ProgressItemLayout>()
            layout.flexible(flexible)
            layout.setFeedType(feedType)
            flexible.eavTemplate?.also { eavTemplate ->
                layout.disciplineColor(Colors.getDisciplineColor(state.disciplines[eavTemplate.disciplineId]))
            }
            // renderIfChanged is called before view(), so the layout can skip work when its inputs
            // are the same.
            layout.renderIfChanged()
            // Render the layout's own children
            layout.view()
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState) : Boolean {
        // Without a loaded progress, no state change triggers a re-render.
        val id = flexible?.id ?: return false

        // Each part is compared with != (equals), so any change in the shared history or service
        // maps re-renders this screen, even when it concerns other progresses.
        return (newState.progresses[id] != oldState.progresses[id] ||
            newState.progressHistories != oldState.progressHistories ||
            newState.progressServices != oldState.progressServices ||
            newState.progressServiceHistories != oldState.progressServiceHistories ||
            super.hasChanged(newState, oldState))
    }

}

/**
 * The contract services the progress's services use.
 */
internal fun Progress.getRelatedContractIds(state: AppState): List<Int> =
    services(state).map { it.contractServiceId }.distinct()
