/*
 * Builds the action menu for a single progress. Every option is always added, and a visibility
 * flag comes from the progress's own can* checks, in this order: scope, histories, edit,
 * duplicate, delete, cancel. Duplicate, delete and cancel each pass a message and a callback to
 * Confirmation.onClick. That callback dispatches the change through ActionCreator and then calls
 * backToList, which goes to the feed class chosen by getFeedType.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Intent

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopeItemActivity
import br.com.pelnolio.pms.ui.components.action_bars.MenuItem
import br.com.pelnolio.pms.ui.dialogs.Confirmation

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress

object PerformanceItemActions {
    fun buildItems(activity: StateActivity, state: AppState, progress: Progress, feedActivity: Class<out ReactiveActivity>): List<MenuItem> {
        val items = arrayListOf<MenuItem>()
        // The scope option is visible only for progresses that are not extras.
        scopeOption(activity, progress, items, !progress.isExtra)
        historiesOption(activity, progress, items, progress.canShowHistories(state))
        editOption(activity, progress, items, progress.canEdit(state))
        duplicateOption(activity, progress, items, progress.canDuplicate(state), feedActivity)
        deleteOption(activity, progress, items, progress.canDelete(state), feedActivity)
        cancelOption(activity, progress, items, progress.canCancel(state), feedActivity)
        // The list always holds six items. Hidden ones stay in it with visibility false instead of
        // being left out.
        return items
    }

    fun getFeedType(feedType: String?): Class<out ReactiveActivity> {
        return when {
            // This matches on a class simple name. For example, "SearchPerformanceActivity"
            // returns that class, while null or any unknown name falls back to ProgressesActivity.
            feedType == PerformanceByItemsActivity::class.java.simpleName -> PerformanceByItemsActivity::class.java
            feedType == SearchPerformanceActivity::class.java.simpleName -> SearchPerformanceActivity::class.java
            else -> ProgressesActivity::class.java
        }
    }

    private fun scopeOption(activity: StateActivity, progress: Progress, menuItemList: MutableList<MenuItem>, visibility: Boolean) {
        menuItemList.add(
            MenuItem(
                activity.getString(br.com.pelnolio.pms.R.string.show_scoping_item), null, visibility,
                {
                    // If the progress has no scopeId, the click does nothing.
                    progress.scopeId?.let {
                        ScopeItemActivity.open(activity, it)
                    }
                }
            )
        )
    }

    private fun historiesOption(activity: StateActivity, progress: Progress, menuItemList: MutableList<MenuItem>, visibility: Boolean) {
        menuItemList.add(MenuItem(
            activity.getString(R.string.item_histories), null, visibility,
            HistoriesOptionAction(activity, progress)
        ))
    }

    private fun editOption(activity: StateActivity, progress: Progress, menuItemList: MutableList<MenuItem>, visibility: Boolean) {
        menuItemList.add(MenuItem(
            activity.getString(br.com.pelnolio.pms.R.string.edit), null, visibility,
            {
                PerformanceFormActivity.open(activity, progress.id, false)
            }
        ))
    }

    private fun duplicateOption(activity: StateActivity, progress: Progress, menuItemList: MutableList<MenuItem>, visibility: Boolean, feedActivity: Class<out ReactiveActivity>) {
        menuItemList.add(MenuItem(
            activity.getString(br.com.pelnolio.pms.R.string.duplicate), null, visibility,
            {
                val message = activity.getString(br.com.pelnolio.pms.R.string.duplicate_item_confirm_message)
                Confirmation.onClick(activity, message){
                    // The duplicate is dispatched before navigating, and both steps are inside the
                    // callback given to Confirmation.onClick.
                    ActionCreator.instance.duplicate(progress)
                    backToList(activity, feedActivity)
                }
            }
        ))
    }

    private fun deleteOption(activity: StateActivity, progress: Progress, menuItemList: MutableList<MenuItem>, visibility: Boolean, feedActivity: Class<out ReactiveActivity>) {
        menuItemList.add(MenuItem(
            activity.getString(R.string.delete), null, visibility,
            {
                val message = activity.getString(R.string.delete_progress_confirm_message)
                Confirmation.onClick(activity, message){
                    // As with duplicate, the delete action is dispatched first and the screen then
                    // returns to the feed.
                    ActionCreator.instance.delete(progress)
                    backToList(activity, feedActivity)
                }
            }
        ))
    }

    private fun cancelOption(activity: StateActivity, progress: Progress, menuItemList: MutableList<MenuItem>, visibility: Boolean, feedActivity: Class<out ReactiveActivity>) {
        menuItemList.add(MenuItem(
            activity.getString(R.string.cancel_item), null, visibility,
            {
                val message = activity.getString(R.string.cancel_progress_confirm_message)
                Confirmation.onClick(activity, message){
                    // Cancel follows the same dispatch-then-return order as delete and duplicate.
                    ActionCreator.instance.cancelProgress(progress)
                    backToList(activity, feedActivity)
                }
            }
        ))
    }

    fun backToList(activity: ReactiveActivity, feedActivity: Class<out ReactiveActivity>) {
        val intent = Intent(activity, feedActivity)
        // With CLEAR_TOP, if the feed activity is already in the task, the activities above it are
        // finished. The user returns to the feed instead of another feed being stacked on the item
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }
}
