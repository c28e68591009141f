/*
 * Returns a copy of a datasheet with its template, columns and sections filled through the shared
 * Populator lookups; the template also gets its datasheet category, looked up by the template's
 * own category id, and stays null when the template id is unknown.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet

object DatasheetPopulator {

    fun populate(state: AppState, datasheet: Datasheet): Datasheet = datasheet.copy(
        eavTemplate = Populator.template(state, datasheet.eavTemplateId)
            ?.let { it.copy(datasheetCategory = state.datasheetCategories[it.datasheetCategoryId]) },
        columns = Populator.columns(state, datasheet.eavTemplateId),
        sections = Populator.sections(state, datasheet.eavTemplateId)
    )
}
