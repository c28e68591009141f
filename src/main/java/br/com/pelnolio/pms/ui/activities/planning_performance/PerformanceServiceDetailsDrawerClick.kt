/*
 * Flips the activity's action-bar flag, then re-renders its layout so the change shows; with no
 * layout, nothing is redrawn.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

/**
 * Shows or hides the details screen's action bar.
 */
class PerformanceServiceDetailsDrawerClick(private val activity: PerformanceServiceDetailsActivity) : () -> Unit {
    override fun invoke() {
        activity.actionBarsVisibility = !activity.actionBarsVisibility
        activity.layout?.render()
    }
}
