/*
 * Binds the inherited FlexibleDatabaseMiddleware behaviour to Progress records under the
 * "progresses" sync key. After CANCEL_PROGRESS or CANCELED_PROGRESS, the raw payload is passed to
 * the inherited changeContent. After PROGRESS_TITLES, the title query runs and its result is
 * dispatched only when it is non-null.
 */
package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.middlewares.database.base.FlexibleDatabaseMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.payloads.TitlePayload
import com.pelnolio.pms.sync.storage.objectbox.Queries

class ProgressDatabaseMiddleware : FlexibleDatabaseMiddleware<Progress>() {

    @AfterActions(filter = ["CANCEL_PROGRESS", "CANCELED_PROGRESS"])
    fun changeProgress(state: AppState, action: Action<*>) {
        changeContent(state, action.payload)
    }

    @AfterAction(action = "PROGRESS_TITLES")
    fun getProgressTitles(state: AppState, action: Action<TitlePayload>) {
        // A null TitlePayload skips the query entirely.
        val payload = action.payload ?: return
        Queries.getProgressTitles(state, payload)?.let { ActionCreator.getInstance().progressTitlesResult(it) }
    }

    override fun getClazz(): Class<Progress> {
        return Progress::class.java
    }

    override fun getSyncContentType(): String {
        return "progresses"
    }

}
