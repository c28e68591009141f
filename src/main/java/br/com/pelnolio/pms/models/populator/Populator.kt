/*
 * Serves as the entry point and the shared lookups for the record-specific populators. populate
 * checks the runtime type and hands the record to the matching object, and those objects call back
 * into template, columns and sections here, so every populated record resolves its template data
 * in one way. The results are built with copy, so the record passed in keeps its own fields.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Matrix
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope

/**
 * Fills the fields a record does not store (template, columns, sections, related records) from
 * the state, picking the populator by the record's runtime type. Other values come back as given.
 */
object Populator {

    /**
     * The first matching branch wins, which matters only for a value that is an instance of more
     * than one listed type; the cast back to T holds because each populator returns the type it
     * receives.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> populate(state: AppState, model: T): T = when (model) {
        is Request -> RequestPopulator.populate(state, model)
        is Scope -> ScopePopulator.populate(state, model)
        is EstimateService -> EstimateServicePopulator.populate(state, model)
        is Inspect -> InspectPopulator.populate(state, model)
        is Progress -> ProgressPopulator.populate(state, model)
        is ProgressService -> ProgressServicePopulator.populate(state, model)
        is Datasheet -> DatasheetPopulator.populate(state, model)
        is Matrix -> MatrixPopulator.populate(state, model)
        else -> model
    } as T

    /**
     * Yields null when the id is null or absent from eavTemplates.
     */
    internal fun template(state: AppState, templateId: Int?): EavTemplate? = state.eavTemplates[templateId]

    /**
     * The template's columns keyed by id, each with its column type.
     */
    internal fun columns(state: AppState, templateId: Int?): Map<Int, EavColumn> =
        if (templateId == null) emptyMap()
        else state.templateColumns(templateId)
            .map { it.copy(columnType = state.columnTypes[it.columnTypeId]) }
            .associateBy { it.id }

    /**
     * A null template id gives an empty map without asking the state to build sections.
     */
    internal fun sections(state: AppState, templateId: Int?): Map<Int, EavSection> =
        if (templateId == null) emptyMap() else state.buildSectionsState(templateId)
}
