/*
 * Handles a received batch of subprojects in two steps. It first refreshes state with the batch
 * name, received map, sync date and inactives. It then dispatches RECEIVED_SUBPROJECTS through the
 * given middleware, carrying the batch's own data rather than the received map.
 */
package br.com.pelnolio.pms.middlewares.rest

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.RefreshStatePayload

import com.github.raulccabreu.redukt.actions.Action
import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.Subproject

import java.util.Date

class SubprojectsReceivedBatchCallback(val content: BatchContent<Subproject>, private val middleware: SubprojectsMiddleware) : Function2<Map<Any, Subproject>, Date, Unit> {
    override fun invoke(map: Map<Any, Subproject>, syncDate: Date) {
        ActionCreator.instance.refreshState(RefreshStatePayload(content.name, map, syncDate, content.inactives))
        middleware.dispatch(Action("RECEIVED_SUBPROJECTS", content.data))
    }
}
