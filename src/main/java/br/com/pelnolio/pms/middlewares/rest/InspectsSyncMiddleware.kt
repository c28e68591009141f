/*
 * Sends inspections through the shared sync of FlexibleMiddleware, then handles the review step.
 * Approvals and rejections are separate calls, made only for inspections the server already knows.
 * Reviews run on every network-on or explicit sync, and also right after the user's approve or
 * reject action. They always read the stored copy from the state.
 */
package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BeforeActions
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.api.InspectRoutes
import com.pelnolio.pms.sync.api.pms.api.routes.RemovableRoute
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect

/**
 * Syncs inspections and sends pending approvals and rejections.
 */
class InspectsSyncMiddleware(context: Context) : FlexibleMiddleware<Inspect>(context) {
    override val contentType: String = "inspection"
    /**
     * Gives the async mark name SYNC_INSPECTIONS.
     */
    override val syncContentType: String = "inspections"

    /**
     * Builds a new route on each sync from the current credentials and subproject.
     */
    override fun getRoute(state: AppState): RemovableRoute<Inspect> {
        return InspectRoutes(getCredentials(state), getSubproject(state))
    }

    /**
     * Runs before the reducer sees the action, on either a returning network or an explicit
     * request.
     */
    @BeforeActions(filter = arrayOf("NETWORK_ON", "SYNC_INSPECTS"))
    fun syncInspects(state: AppState, action: Action<*>) {
        // Creates, updates and removals go first. The reviews below are started afterwards in the
        // same pass.
        sync(state, state.inspects.values)
        // Reviews left pending by earlier attempts are retried here. Locally created inspections
        // are skipped inside review until a later sync.
        state.inspects.values.filter { it.pendingApprove || it.pendingReject }.forEach { review(state, it) }
    }

    /**
     * The reducer has already marked the stored copy pending; that copy is sent.
     */
    @AfterActions(filter = ["APPROVE_INSPECT", "REJECT_INSPECT"])
    fun reviewInspect(state: AppState, action: Action<*>) {
        // A payload that is not an Inspect, or an id missing from the state, ends the handler
        // without a call.
        val inspect = state.inspects[(action.payload as? Inspect)?.id ?: return] ?: return
        review(state, inspect)
    }

    private fun review(state: AppState, inspect: Inspect) {
        // A record the server does not know yet is reviewed after it is created.
        if (inspect.isLocalCreated) return
        // Built fresh rather than through getRoute, because approve and reject are members of
        // InspectRoutes.
        val route = InspectRoutes(getCredentials(state), getSubproject(state))
        // Approval wins when both flags are set. The chosen name also serves as the async mark and
        // the error label.
        val name = if (inspect.pendingApprove) "APPROVE_INSPECT" else "REJECT_INSPECT"
        ActionCreator.instance.startAsync(name)
        // A null answer falls back to the sent inspection, so the approved or rejected action
        // always carries a record.
        val success: (Inspect?) -> Unit = {
            dispatch(Action(if (inspect.pendingApprove) "APPROVED_INSPECT" else "REJECTED_INSPECT", it ?: inspect))
            ActionCreator.instance.completeAsync(name)
        }
        // A refusal marks the inspection with the generic SYNC_ERROR action.
        val syncError: (HttpNotification) -> Unit = {
            dispatch(Action("SYNC_ERROR", inspect))
            ActionCreator.instance.completeAsync(name)
        }
        val failure: (HttpNotification) -> Unit = {
            error(name, it)
            ActionCreator.instance.completeAsync(name)
        }
        // Each of the three callbacks closes the mark opened above.
        if (inspect.pendingApprove) route.approve(inspect, success, syncError, failure)
        else route.reject(inspect, success, syncError, failure)
    }
}
