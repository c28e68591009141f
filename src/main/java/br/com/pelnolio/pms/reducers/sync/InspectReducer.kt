/*
 * Reduces inspection actions into a new AppState, always through InspectReducerHelper.setInspect,
 * and returns the incoming state unchanged when the inspection id is not in state.inspects.
 * Approval and rejection each take two steps. The first step sets the target status and raises a
 * pending flag. The second copies the status and timestamp from the payload, then clears that flag
 * and any error. Assigning inspected fields applies only to locally created inspections and also
 * merges pictures before storing.
 */
package br.com.pelnolio.pms.reducers.sync

import br.com.pelnolio.pms.models.payloads.InspectedFieldsPayload
import br.com.pelnolio.pms.reducers.helpers.InspectReducerHelper
import br.com.pelnolio.pms.reducers.helpers.MergePicturesHelper

import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect

class InspectReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce(action = "APPROVE_INSPECT")
    fun approveInspectSetToPending(state: AppState, payload: Inspect): AppState {
        // Both lets are inline, so the inner return leaves the function. If either the inspection
        // or the "approved" status is missing, the chain yields null and the elvis returns state.
        return state.inspects[payload.id]?.let { inspect ->
            state.getInspectStatus("approved")?.let {
                val updatedInspect = inspect.copy(
                    inspectStatusId = it.id,
                    pendingApprove = true
                )
                return InspectReducerHelper.setInspect(state, updatedInspect)
            }
        } ?: state
    }

    /**
     * Takes updatedAt and inspectStatusId from the payload and keeps every other field of the
     * stored inspection.
     */
    @Reduce(action = "APPROVED_INSPECT")
    fun approvedInspect(state: AppState, approvedInspect: Inspect): AppState {
        return state.inspects[approvedInspect.id]?.let { inspect ->
            val updatedInspect = inspect.copy(
                updatedAt = approvedInspect.updatedAt,
                inspectStatusId = approvedInspect.inspectStatusId,
                pendingApprove = false,
                error = null
            )
            return InspectReducerHelper.setInspect(state, updatedInspect)
        } ?: state
    }

    /**
     * Mirrors the approve step. It uses the "rejected" status and pendingReject, and any missing
     * lookup leaves state untouched.
     */
    @Reduce(action = "REJECT_INSPECT")
    fun rejectInspectSetToPending(state: AppState, payload: Inspect): AppState {
        return state.inspects[payload.id]?.let { inspect ->
            state.getInspectStatus("rejected")?.let {
                val updatedInspect = inspect.copy(
                    inspectStatusId = it.id,
                    pendingReject = true
                )
                return InspectReducerHelper.setInspect(state, updatedInspect)
            }
        } ?: state
    }

    /**
     * Mirrors approvedInspect, but clears pendingReject instead of pendingApprove.
     */
    @Reduce(action = "REJECTED_INSPECT")
    fun rejectedInspect(state: AppState, rejectedInspect: Inspect): AppState {
        return state.inspects[rejectedInspect.id]?.let { inspect ->
            val updatedInspect = inspect.copy(
                updatedAt = rejectedInspect.updatedAt,
                inspectStatusId = rejectedInspect.inspectStatusId,
                pendingReject = false,
                error = null
            )
            return InspectReducerHelper.setInspect(state, updatedInspect)
        } ?: state
    }

    @Reduce(action = "ASSIGN_INSPECTED_FIELDS")
    fun assignInspectedFields(state: AppState, payload: InspectedFieldsPayload): AppState {

        val inspect = state.inspects[payload.inspectionId] ?: return state

        // Inspections not created locally are never reassigned here.
        if (!inspect.isLocalCreated)
            return state

        // For Scope or Progress, a null inspectedId leaves the inspection as it is. Request always
        // clears the id. Any other type is ignored.
        val updatedInspect = when (payload.inspectedType) {

            "Scope" -> {
                payload.inspectedId?.let {
                    inspect.copy(
                        inspectedId = payload.inspectedId,
                        inspectedType = "Scope"
                    )
                } ?: inspect
            }

            "Progress" -> {
                payload.inspectedId?.let {
                    inspect.copy(
                        inspectedId = payload.inspectedId,
                        inspectedType = "Progress"
                    )
                } ?: inspect
            }

            "Request" -> {
                inspect.copy(
                    inspectedId = null,
                    inspectedType = "Request"
                )
            }

            else -> inspect
        }

        // If equals reports no difference from the stored inspection, the same state object is
        // returned and no merge or store happens.
        return if (updatedInspect != inspect) {
            InspectReducerHelper.setInspect(state, MergePicturesHelper.merge(updatedInspect, state))
        } else state

    }

}
