/*
 * Returns a copy of a progress with template data from Populator, plus its request and progress
 * status looked up by the ids it stores; an unknown id leaves that field null.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress

object ProgressPopulator {

    fun populate(state: AppState, progress: Progress): Progress = progress.copy(
        eavTemplate = Populator.template(state, progress.eavTemplateId),
        columns = Populator.columns(state, progress.eavTemplateId),
        sections = Populator.sections(state, progress.eavTemplateId),
        request = state.requests[progress.requestId],
        progressStatus = state.progressStatuses[progress.progressStatusId]
    )
}
