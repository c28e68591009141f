/*
 * Fills in the feed screen's hooks for planning. The title and subtitle come from string
 * resources. Search opens the planning search screen, and the body holds the planning feed
 * component.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.FeedActivity
import br.com.pelnolio.pms.ui.components.planning.SearchPlanningFeedComponent
import trikita.anvil.DSL

/**
 * The planning and performance feed: every progress service, searchable.
 */
class PlanningAndPerformanceActivity : FeedActivity() {

    override fun title(): String = getString(R.string.planning)

    override fun subtitle(): String? = getString(R.string.services)

    override fun search() {
        startActivity(Intent(this, SearchPlanningActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen asks for the progress services to
        // sync and for a fresh sync status.
        ActionCreator.instance.syncProgressServices()
        ActionCreator.instance.requestSyncStatusUpdate()
    }

    override fun mainContent() {
        DSL.v(SearchPlanningFeedComponent::class.java, SearchPlanningFeedRenderable())
    }
}
