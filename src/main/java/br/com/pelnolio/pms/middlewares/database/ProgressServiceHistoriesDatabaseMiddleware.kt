package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.BaseFetchMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory

/**
 * Persists the histories as held in state after each change.
 */
class ProgressServiceHistoriesDatabaseMiddleware : BaseFetchMiddleware<ProgressServiceHistory>() {

    @AfterActions(filter = ["CREATE_DRAFT_PROGRESS_SERVICE_HISTORY", "CREATE_PROGRESS_SERVICE_HISTORY", "UPDATE_PROGRESS_SERVICE_HISTORY",
        "CREATED_PROGRESS_SERVICE_HISTORY", "UPDATED_PROGRESS_SERVICE_HISTORY", "SYNC_ERROR_PROGRESS_SERVICE_HISTORY"])
    fun changeHistory(state: AppState, action: Action<*>) {
        changeContent(state, action.payload)
    }

    @AfterAction(action = "DELETE_PROGRESS_SERVICE_HISTORY")
    fun deleteHistory(state: AppState, action: Action<ProgressServiceHistory>) {
        deleteContent(state, action.payload)
    }

    @AfterAction(action = "REMOVE_PROGRESS_SERVICE_HISTORY")
    fun removeHistory(state: AppState, action: Action<ProgressServiceHistory>) {
        removeContent(action.payload)
    }

    /**
     * Runs before the reducer, while the drafts are still in the state.
     */
    @BeforeAction(action = "DELETE_DRAFT_PROGRESS_SERVICE_HISTORY")
    fun deleteDrafts(state: AppState, action: Action<ProgressService>) {
        val parent = action.payload ?: return
        state.progressServiceHistories.values.filter { it.draft && it.progressServiceId == parent.id }.forEach { remove(it.id) }
    }

    override fun getClazz(): Class<ProgressServiceHistory> = ProgressServiceHistory::class.java

    override fun getSyncContentType(): String = "progress_service_histories"
}
