/*
 * Turns a received batch of projects into a state refresh: when invoked with the received map and
 * its sync date, it forwards both, together with the batch name and inactives, to refreshState.
 */
package br.com.pelnolio.pms.middlewares.rest

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.RefreshStatePayload

import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.Project

import java.util.Date

internal class ProjectReceivedBatchCallback (val content: BatchContent<Project>): Function2<Map<Any, Project>,Date,Unit>{
    override fun invoke(map: Map<Any, Project>, syncDate: Date) {
        ActionCreator.instance.refreshState(RefreshStatePayload(content.name, map, syncDate, content.inactives))
    }
}
