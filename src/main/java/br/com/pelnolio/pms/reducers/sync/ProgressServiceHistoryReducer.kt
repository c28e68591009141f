/*
 * Manages progress service histories in AppState.progressServiceHistories, keyed by id, from local
 * draft to server copy. A draft is built from its service, then made real by
 * CREATE_PROGRESS_SERVICE_HISTORY, and edits keep it dirty. CREATED_PROGRESS_SERVICE_HISTORY swaps
 * the local id for the server's. A deletion drops a history the server never had and flags any
 * other with pendingDestroy. put writes one history, replacing any with the same id.
 */
package br.com.pelnolio.pms.reducers.sync

import br.com.pelnolio.pms.models.payloads.CreatePayload
import br.com.pelnolio.pms.models.payloads.NewItemPayload
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import org.threeten.bp.LocalDate
import java.util.Date

/**
 * A progress service keeps at most one draft history, the one its form edits. Local histories have
 * negative ids taken from nextAvailableId.
 */
class ProgressServiceHistoryReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("CREATE_DRAFT_PROGRESS_SERVICE_HISTORY")
    fun createDraft(state: AppState, payload: CreatePayload<ProgressService>): AppState {
        val service = payload.content
        // The draft copies crew size, crews and working hours from the service, treating missing
        // working hours as 0.0. It is created new, dirty and flagged as a draft.
        val draft = ProgressServiceHistory(
            id = payload.nextId,
            progressServiceId = service.id,
            date = LocalDate.now(),
            crewSize = service.crewSize,
            crews = service.crews,
            workingHours = service.workingHours ?: 0.0,
            draft = true,
            new = true,
            dirty = true,
            createdAt = Date(),
            updatedAt = Date()
        )
        // Any earlier draft for this service is removed first, so only one draft per service
        // exists. nextAvailableId is kept below the id used: with nextId -2 and nextAvailableId -1
        // it becomes -3, while a stored -7 would stay -7.
        return deleteDraft(state, service).let {
            it.copy(
                progressServiceHistories = it.progressServiceHistories + (draft.id to draft),
                nextAvailableId = minOf(it.nextAvailableId, payload.nextId - 1)
            )
        }
    }

    /**
     * The draft flag ends and the history is queued as dirty, with any earlier sync error cleared.
     */
    @Reduce("CREATE_PROGRESS_SERVICE_HISTORY")
    fun create(state: AppState, payload: ProgressServiceHistory): AppState =
        state.put(payload.copy(draft = false, dirty = true, syncError = false, updatedAt = Date()))

    @Reduce("UPDATE_PROGRESS_SERVICE_HISTORY")
    fun update(state: AppState, payload: ProgressServiceHistory): AppState =
        state.put(payload.copy(dirty = true, syncError = false, updatedAt = Date()))

    /**
     * A history the server never had is dropped; any other waits to be destroyed there.
     */
    @Reduce("DELETE_PROGRESS_SERVICE_HISTORY")
    fun delete(state: AppState, payload: ProgressServiceHistory): AppState {
        val history = state.progressServiceHistories[payload.id] ?: return state
        // A history that has a positive id and is not new stays in the map with pendingDestroy and
        // dirty set.
        return if (history.new || history.id <= 0) remove(state, history)
        else state.put(history.copy(pendingDestroy = true, dirty = true))
    }

    @Reduce("DELETE_DRAFT_PROGRESS_SERVICE_HISTORY")
    fun deleteDraft(state: AppState, payload: ProgressService): AppState = state.copy(
        progressServiceHistories = state.progressServiceHistories.filterValues { !(it.draft && it.progressServiceId == payload.id) }
    )

    /**
     * The entry under the local oldId is removed and the server's item is stored under its own id,
     * marked as synced and no longer new.
     */
    @Reduce("CREATED_PROGRESS_SERVICE_HISTORY")
    fun created(state: AppState, payload: NewItemPayload<ProgressServiceHistory>): AppState = state.copy(
        progressServiceHistories = (state.progressServiceHistories - payload.oldId) +
                (payload.newItem.id to payload.newItem.copy(new = false, dirty = false, syncError = false, draft = false))
    )

    @Reduce("UPDATED_PROGRESS_SERVICE_HISTORY")
    fun updated(state: AppState, payload: ProgressServiceHistory): AppState =
        state.put(payload.copy(dirty = false, syncError = false))

    @Reduce("REMOVE_PROGRESS_SERVICE_HISTORY")
    fun remove(state: AppState, payload: ProgressServiceHistory): AppState =
        state.copy(progressServiceHistories = state.progressServiceHistories - payload.id)

    /**
     * An unknown history is ignored, so an error for one already removed does not recreate it.
     */
    @Reduce("SYNC_ERROR_PROGRESS_SERVICE_HISTORY")
    fun syncError(state: AppState, payload: ProgressServiceHistory): AppState {
        val history = state.progressServiceHistories[payload.id] ?: return state
        return state.put(history.copy(syncError = true))
    }

    private fun AppState.put(history: ProgressServiceHistory): AppState =
        copy(progressServiceHistories = progressServiceHistories + (history.id to history))
}
