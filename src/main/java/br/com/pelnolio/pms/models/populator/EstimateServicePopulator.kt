/*
 * Returns a copy of an estimate service with its template, columns and sections filled from the
 * state; a null template id leaves the template null and the columns and sections empty.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EstimateService

object EstimateServicePopulator {

    fun populate(state: AppState, estimateService: EstimateService): EstimateService = estimateService.copy(
        eavTemplate = Populator.template(state, estimateService.eavTemplateId),
        columns = Populator.columns(state, estimateService.eavTemplateId),
        sections = Populator.sections(state, estimateService.eavTemplateId)
    )
}
