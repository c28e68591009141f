/*
 * Adds changes to inspections and to the schedule result to FeedComponent's refresh conditions.
 * Loading and drawing items are left to subclasses.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.ui.components.feed.FeedComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect

/**
 * A feed of inspections, refreshed when the inspections or the schedule result change.
 */
abstract class BaseInspectionsFeedComponent(context: Context) : FeedComponent<Inspect>(context) {

    /**
     * Base conditions come first, so sync actions and the refresh predicate still trigger.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState)
                || newState.inspects != oldState.inspects
                || newState.scheduleResult != oldState.scheduleResult
}
