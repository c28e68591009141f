/*
 * Returns a copy of an inspection carrying its template, typed columns and sections from the
 * state, each resolved through Populator's shared helpers.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect

object InspectPopulator {

    fun populate(state: AppState, inspect: Inspect): Inspect = inspect.copy(
        eavTemplate = Populator.template(state, inspect.eavTemplateId),
        columns = Populator.columns(state, inspect.eavTemplateId),
        sections = Populator.sections(state, inspect.eavTemplateId)
    )
}
