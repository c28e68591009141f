/*
 * Binds FlexibleDatabaseMiddleware to Scope records under the "scopes" sync key. After
 * SCOPE_TITLES, it queries scope titles for the TitlePayload against state. It dispatches
 * scopeTitlesResult only when both the payload and the query result are non-null.
 */
package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.middlewares.database.base.FlexibleDatabaseMiddleware

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.payloads.TitlePayload
import com.pelnolio.pms.sync.storage.objectbox.Queries

class ScopesDatabaseMiddleware : FlexibleDatabaseMiddleware<Scope>() {

    @AfterAction(action = "SCOPE_TITLES")
    fun getScopeTitles(state: AppState, action: Action<TitlePayload>) {
        val payload = action.payload ?: return
        Queries.getScopeTitles(payload, state)?.let { ActionCreator.getInstance().scopeTitlesResult(it) }
    }

    override fun getClazz(): Class<Scope> {
        return Scope::class.java
    }

    override fun getSyncContentType(): String {
        return "scopes"
    }

}
