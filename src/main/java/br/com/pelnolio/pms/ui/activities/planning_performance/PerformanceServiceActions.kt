/*
 * Builds the overflow menu for a progress service screen. Every item is created each time, and its
 * third argument decides whether it shows.
 */
package br.com.pelnolio.pms.ui.activities.planning_performance

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.MenuItem
import br.com.pelnolio.pms.ui.dialogs.Confirmation
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService

/**
 * The menu of a progress service: open its performance item (from planning), edit, duplicate and
 * cancel with confirmation. Each flag only sets visibility.
 */
object PerformanceServiceActions {
    fun buildMenuItems(activity: StateActivity, state: AppState, progressService: ProgressService, planningModule: Boolean): List<MenuItem> {
        // Edit shows only when the state allows editing and the service is not done yet.
        val canEdit = progressService.canEdit(state) && !progressService.isDone(state)
        // Items keep this order; the performance item shows only when planningModule is true,
        // whatever the service's state.
        return listOf(
            MenuItem(activity.getString(R.string.performance_item), null, planningModule,
                PerformanceServicePerformanceOption(activity, progressService)),
            MenuItem(activity.getString(R.string.edit), null, canEdit,
                PerformanceServiceEditOption(activity, progressService)),
            MenuItem(activity.getString(R.string.duplicate), null, progressService.canDuplicate(state),
                PerformanceServiceDuplicateOption(progressService, activity)),
            MenuItem(activity.getString(R.string.cancel_item), null, progressService.canCancel(state)) {
                // The cancel action runs inside the confirmation callback, so a tap on the item
                // alone sends nothing.
                Confirmation.onClick(activity, activity.getString(R.string.are_you_sure)) {
                    ActionCreator.instance.cancelProgressService(progressService)
                }
            }
        )
    }
}
