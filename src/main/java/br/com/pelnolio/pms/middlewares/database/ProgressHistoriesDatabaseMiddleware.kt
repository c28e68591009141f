package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.BaseFetchMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory

/**
 * Persists the histories as held in state after each change.
 */
class ProgressHistoriesDatabaseMiddleware : BaseFetchMiddleware<ProgressHistory>() {

    @AfterActions(filter = ["CREATE_DRAFT_PROGRESS_HISTORY", "CREATE_PROGRESS_HISTORY", "UPDATE_PROGRESS_HISTORY",
        "CREATED_PROGRESS_HISTORY", "UPDATED_PROGRESS_HISTORY", "SYNC_ERROR_PROGRESS_HISTORY"])
    fun changeHistory(state: AppState, action: Action<*>) {
        changeContent(state, action.payload)
    }

    @AfterAction(action = "DELETE_PROGRESS_HISTORY")
    fun deleteHistory(state: AppState, action: Action<ProgressHistory>) {
        deleteContent(state, action.payload)
    }

    @AfterAction(action = "REMOVE_PROGRESS_HISTORY")
    fun removeHistory(state: AppState, action: Action<ProgressHistory>) {
        removeContent(action.payload)
    }

    /**
     * Runs before the reducer, while the drafts are still in the state.
     */
    @BeforeAction(action = "DELETE_DRAFT_PROGRESS_HISTORY")
    fun deleteDrafts(state: AppState, action: Action<Progress>) {
        val parent = action.payload ?: return
        state.progressHistories.values.filter { it.draft && it.progressId == parent.id }.forEach { remove(it.id) }
    }

    override fun getClazz(): Class<ProgressHistory> = ProgressHistory::class.java

    override fun getSyncContentType(): String = "progress_histories"
}
