package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.FlexibleDatabaseMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService

class ProgressServicesDatabaseMiddleware : FlexibleDatabaseMiddleware<ProgressService>() {

    /**
     * Cancels and completions, asked or confirmed, persist the copy held in state.
     */
    @AfterActions(filter = ["CANCEL_PROGRESS_SERVICE", "CANCELED_PROGRESS_SERVICE", "DONE_PROGRESS_SERVICE", "PROGRESS_SERVICE_COMPLETE"])
    fun changeProgressService(state: AppState, action: Action<*>) {
        changeContent(state, action.payload)
    }

    override fun getClazz(): Class<ProgressService> = ProgressService::class.java

    override fun getSyncContentType(): String = "progress_services"
}
