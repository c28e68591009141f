/*
 * Returns a copy of a progress service with template data from Populator, and with its progress,
 * contract service and status looked up in the state by the ids it stores; each lookup yields null
 * when its id is absent from the map.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ProgressService

object ProgressServicePopulator {

    fun populate(state: AppState, progressService: ProgressService): ProgressService = progressService.copy(
        eavTemplate = Populator.template(state, progressService.eavTemplateId),
        columns = Populator.columns(state, progressService.eavTemplateId),
        sections = Populator.sections(state, progressService.eavTemplateId),
        progress = state.progresses[progressService.progressId],
        contractService = state.contractServices[progressService.contractServiceId],
        progressServiceStatus = state.progressServiceStatuses[progressService.progressServiceStatusId]
    )
}
