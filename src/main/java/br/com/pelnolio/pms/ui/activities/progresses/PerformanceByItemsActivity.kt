/*
 * Shows progresses as a feed on top of FeedActivity, with a PerformanceByItemsLayout filling the
 * main content. Each start asks ActionCreator for progresses together with their children, and
 * each resume syncs progresses and requests a sync-status update. The floating button opens
 * ProgressSelectTemplateActivity.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Intent

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.progresses.PerformanceByItemsLayout

import com.pelnolio.pms.sync.models.batch.Filter

import trikita.anvil.Anvil
import trikita.anvil.DSL

class PerformanceByItemsActivity : FeedActivity() {

    override fun title(): String {
        return getString(br.com.pelnolio.pms.R.string.performance_items)
    }

    override var onClickFloatingButton: () -> Unit = {
        startActivity(Intent(this, ProgressSelectTemplateActivity::class.java))
    }

    override fun onStart() {
        super.onStart()
        ActionCreator.instance.fetchContentWithChildren(Filter("progresses"))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from a form or the template picker triggers a
        // fresh sync.
        syncActions()
    }

    fun syncActions() {
        ActionCreator.instance.syncProgresses()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun search() {

    }

    override fun mainContent() {
        DSL.v(PerformanceByItemsLayout::class.java) {
            val layout = Anvil.currentView<PerformanceByItemsLayout>()
            DSL.size(DSL.MATCH, DSL.MATCH)
            layout.activity(this@PerformanceByItemsActivity)
        }
    }
}
