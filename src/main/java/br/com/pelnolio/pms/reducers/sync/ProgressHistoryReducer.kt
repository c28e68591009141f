/*
 * Manages progress histories in AppState.progressHistories, keyed by id, through their sync life.
 * A draft is built from its progress and becomes a real history on CREATE_PROGRESS_HISTORY. Edits
 * mark a history dirty. On CREATED_PROGRESS_HISTORY the local entry is swapped for the server's
 * copy under its new id. A deletion either drops a local history or flags it for destroying. All
 * single writes go through put, which replaces any history with the same id.
 */
package br.com.pelnolio.pms.reducers.sync

import br.com.pelnolio.pms.models.payloads.CreatePayload
import br.com.pelnolio.pms.models.payloads.NewItemPayload
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import org.threeten.bp.LocalDate
import java.util.Date

/**
 * A progress keeps at most one draft history, the one its form edits. Local histories have
 * negative ids taken from nextAvailableId.
 */
class ProgressHistoryReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("CREATE_DRAFT_PROGRESS_HISTORY")
    fun createDraft(state: AppState, payload: CreatePayload<Progress>): AppState {
        val progress = payload.content
        // The draft copies crew size, crews and working hours from the progress, treating missing
        // working hours as 0.0. It starts out new and dirty.
        val draft = ProgressHistory(
            id = payload.nextId,
            progressId = progress.id,
            date = LocalDate.now(),
            crewSize = progress.crewSize,
            crews = progress.crews,
            workingHours = progress.workingHours ?: 0.0,
            draft = true,
            new = true,
            dirty = true,
            createdAt = Date(),
            updatedAt = Date()
        )
        // Any earlier draft of the same progress is removed first, keeping one draft per progress.
        // nextAvailableId then moves below the id just used: with nextId -5 and nextAvailableId -3
        // it becomes -6, while a stored value already lower stays.
        return deleteDraft(state, progress).let {
            it.copy(
                progressHistories = it.progressHistories + (draft.id to draft),
                nextAvailableId = minOf(it.nextAvailableId, payload.nextId - 1)
            )
        }
    }

    /**
     * The draft flag ends and the history waits to be sent, with any earlier sync error cleared.
     */
    @Reduce("CREATE_PROGRESS_HISTORY")
    fun create(state: AppState, payload: ProgressHistory): AppState =
        state.put(payload.copy(draft = false, dirty = true, syncError = false, updatedAt = Date()))

    @Reduce("UPDATE_PROGRESS_HISTORY")
    fun update(state: AppState, payload: ProgressHistory): AppState =
        state.put(payload.copy(dirty = true, syncError = false, updatedAt = Date()))

    /**
     * A history the server never had is dropped; any other waits to be destroyed there.
     */
    @Reduce("DELETE_PROGRESS_HISTORY")
    fun delete(state: AppState, payload: ProgressHistory): AppState {
        val history = state.progressHistories[payload.id] ?: return state
        // A history that has a positive id and is not new gets pendingDestroy and dirty instead of
        // being removed.
        return if (history.new || history.id <= 0) remove(state, history)
        else state.put(history.copy(pendingDestroy = true, dirty = true))
    }

    @Reduce("DELETE_DRAFT_PROGRESS_HISTORY")
    fun deleteDraft(state: AppState, payload: Progress): AppState = state.copy(
        progressHistories = state.progressHistories.filterValues { !(it.draft && it.progressId == payload.id) }
    )

    /**
     * The local entry under oldId is removed and the server's item is stored under its own id,
     * marked as synced.
     */
    @Reduce("CREATED_PROGRESS_HISTORY")
    fun created(state: AppState, payload: NewItemPayload<ProgressHistory>): AppState = state.copy(
        progressHistories = (state.progressHistories - payload.oldId) +
                (payload.newItem.id to payload.newItem.copy(new = false, dirty = false, syncError = false, draft = false))
    )

    @Reduce("UPDATED_PROGRESS_HISTORY")
    fun updated(state: AppState, payload: ProgressHistory): AppState =
        state.put(payload.copy(dirty = false, syncError = false))

    @Reduce("REMOVE_PROGRESS_HISTORY")
    fun remove(state: AppState, payload: ProgressHistory): AppState =
        state.copy(progressHistories = state.progressHistories - payload.id)

    /**
     * An unknown history is ignored, so an error for one already removed does not bring it back.
     */
    @Reduce("SYNC_ERROR_PROGRESS_HISTORY")
    fun syncError(state: AppState, payload: ProgressHistory): AppState {
        val history = state.progressHistories[payload.id] ?: return state
        return state.put(history.copy(syncError = true))
    }

    private fun AppState.put(history: ProgressHistory): AppState =
        copy(progressHistories = progressHistories + (history.id to history))
}
