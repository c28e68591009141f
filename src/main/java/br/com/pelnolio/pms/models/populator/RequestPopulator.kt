/*
 * Returns a copy of a request with template data, discipline and status looked up by id, and with
 * lists of the scopes and progresses whose requestId matches it. Both lists leave out records
 * pending destroy and drafts, and keep the order of the state's maps.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request

object RequestPopulator {

    fun populate(state: AppState, request: Request): Request = request.copy(
        eavTemplate = Populator.template(state, request.eavTemplateId),
        columns = Populator.columns(state, request.eavTemplateId),
        sections = Populator.sections(state, request.eavTemplateId),
        discipline = state.disciplines[request.disciplineId],
        requestStatus = state.requestStatuses[request.requestStatusId],
        scopes = state.scopes.values.filter { it.requestId == request.id && !it.pendingDestroy && !it.draft },
        progresses = state.progresses.values.filter { it.requestId == request.id && !it.pendingDestroy && !it.draft }
    )
}
