/*
 * Builds the menu entries for a single request screen: confirm, edit and duplicate. Each entry is
 * always added, and a visibility flag computed from the request and the app state shows or hides
 * it. Confirming dispatches through ActionCreator and then returns to the backlog. Editing opens
 * the form for the existing id with `new` false. Duplicating first asks for confirmation, then
 * dispatches a copy and opens the form in new mode on the id taken from the store just before the
 * dispatch.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.MenuItem
import br.com.pelnolio.pms.ui.dialogs.Confirmation
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request

/** The Java-style form of the store accessor that this package's callers use. */
internal fun DpmsApplication.Companion.getRedukt() = redukt

object RequestItemActions {
    /**
     * The returned list always holds exactly three items, in the order confirm, edit, duplicate,
     * whatever their visibility.
     */
    fun buildItems(activity: StateActivity, state: AppState, request: Request): MutableList<MenuItem> {
        val itemsList = mutableListOf<MenuItem>()

        // Confirm stays hidden while `pendingConfirm` is set, so it is not offered again while a
        // confirmation is outstanding.
        confirmOption(activity, request, itemsList, request.canBeConfirmed(state) && !request.pendingConfirm)

        editOption(activity, request, itemsList, request.canEdit(state))

        duplicateOption(activity, state, request, itemsList, (request.canEdit(state) || request.isDone(state)))

        return itemsList
    }

    /**
     * Uses the same condition as the duplicate entry's visibility.
     */
    fun itemsVisibility(state: AppState, request: Request): Boolean {
        return (request.canEdit(state) || request.isDone(state))
    }

    private fun confirmOption(activity: StateActivity, item: Request, menuItemList: MutableList<MenuItem>, visible: Boolean) {
        menuItemList.add(MenuItem(activity.getString(R.string.confirm), null, visible) {
            ActionCreator.getInstance().confirmRequest(item)

            backToList(activity)
        })
    }

    private fun editOption(activity: StateActivity, item: Request, menuItemList: MutableList<MenuItem>, visible: Boolean) {
        menuItemList.add(MenuItem(activity.getString(R.string.edit), null, visible) {
            RequestFormActivity.open(activity, item.id, false)
        })
    }

    private fun duplicateOption(activity: StateActivity, state: AppState, item: Request, menuItemList: MutableList<MenuItem>, visible: Boolean) {
        menuItemList.add(MenuItem(activity.getString(R.string.duplicate), null, visible) {
            val message = activity.getString(R.string.duplicate_request_confirm_message)

            Confirmation.onClick(activity, message) {
                // The copy is created under the id that is next before it is dispatched.
                val id = DpmsApplication.getRedukt().state.nextAvailableId
                ActionCreator.getInstance().duplicate(item.toDuplicate(state))

                // The form is opened directly, rather than through `RequestFormActivity.open`, so
                // that `finish` can be called on this screen right after.
                val intent = Intent(activity, RequestFormActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("new", true)

                activity.startActivity(intent)
                // Finishing removes the source request's screen from the back stack, so going back
                // from the new form does not return to it.
                activity.finish()
            }
        })
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing backlog instance in the
     * task instead of stacking another backlog on top.
     */
    internal fun backToList(activity: ReactiveActivity) {
        val intent = Intent(activity, RequestsBacklogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }
}
