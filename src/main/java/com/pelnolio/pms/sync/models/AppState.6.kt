package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.payloads.FormStatePayload
import com.pelnolio.pms.sync.models.payloads.FormulasStatePayload

data class AppState private constructor(
    val columnTypes: Map<Int, ColumnType>,
    val formulas: Map<Int, Formula>,
    val eavColumns: Map<Int, EavColumn>,
    val eavSections: Map<Int, EavSection>,
    val pictures: Map<String, Picture>,
    val progressHistories: Map<Int, ProgressHistory>,
    val progressServiceHistories: Map<Int, ProgressServiceHistory>,
    val eavDatasheetFilters: Map<Int, EavDatasheetFilter>,
    val multipleEavDatasheetFilters: Map<Int, MultipleEavDatasheetFilter>,
    @JsonIgnore val filter: Filter = Filter(),
    @JsonIgnore val sectionsState: Map<Int, EavSection> = mapOf()
) {
    fun mutatePicture(_picture: Picture, callback: (Picture) -> Picture): AppState {
        // A picture without a uuid leaves the state unchanged.
        val uuid: String = _picture.uuid ?: return this
        // If no picture is stored under this uuid yet, the callback runs on the passed picture,
        // and the result is stored under that uuid.
        val pic: Picture = pictures[uuid] ?: _picture
        return setContent("pictures", pictures.toMutableMap().apply { this[uuid] = pic.let(callback) })
    }

    fun getSignature(signature: Picture): Picture? =
        getPictureRecord(signature)?.signatures?.firstOrNull { it.uuid == signature.uuid }

    /**
     * Only the oldest picture is checked. If it is not a signature, this returns null even when a
     * later picture is one.
     */
    fun getSignature(flexible: FlexibleEditable, columnKey: String): Picture? =
        getPictures(flexible, columnKey).firstOrNull()?.let { first ->
            if (first.isSignature()) first else null
        }

    fun getPictures(flexible: FlexibleEditable, columnKey: String): List<Picture> {
        val column = flexible.getColumn(this, columnKey) ?: return listOf()
        // Only picture and signature column types hold picture uuids. An unknown column or any
        // other type gives an empty list.
        return if (
            columnTypes[column.columnTypeId]?.description == "picture" ||
            columnTypes[column.columnTypeId]?.description == "signature"
        ) getPictureUuids(flexible.getFlexibleColumn(columnKey)).let(::getPicturesByUuids) else listOf()
    }

    fun getPictureUuids(value: Any?): List<String> = when (value) {
        is String -> listOf(value)
        is List<*> -> (value as? List<String>) ?: listOf()
        else -> listOf()
    }

    /**
     * Uuids with no stored picture are skipped, and the rest are ordered by createdAt.
     */
    fun getPicturesByUuids(uuids: List<String>): List<Picture> =
        uuids.mapNotNull { pictures[it] }.sortedBy { it.createdAt }

    fun getSignatureByUuid(uuid: String): Picture? = pictures[uuid]?.let { if (it.isSignature()) it else null }

    @Deprecated("Will be changed for the new removePicture soon")
    fun removePictureDep(picture: Picture): AppState {
        val record = getPictureRecord(picture) ?: return this
        val updated = record.pictures.filterNot { it.uuid == picture.uuid }
        return mutateFlexible(record) { it.apply { pictures = updated } }
    }

    fun removePicture(picture: Picture): AppState {
        // This drops every entry whose picture uuid matches, whatever key it is stored under.
        val updated = pictures.filterKeys { pictures[it]?.uuid != picture.uuid }
        return copy(pictures = updated)
    }

    @JsonIgnore
    fun setPicture(picture: Picture): AppState {
        val uuid: String = picture.uuid ?: return this
        return setContent("pictures", pictures.toMutableMap().apply { this[uuid] = picture })
    }

    @Deprecated("Will be changed for the new mutatePicture soon")
    fun mutateSignatureDep(_picture: Picture, callback: (Picture) -> Picture): AppState {
        val record = getPictureRecord(_picture) ?: return this
        // The matching signature is taken out and its updated version goes at the end of the list.
        // If there is no match, the callback runs on the passed picture and the result is
        // appended.
        val (self, others) = record.signatures.partition { it.uuid == _picture.uuid }
        val updated = (self.firstOrNull() ?: _picture).let(callback)
        val signaturesUpdated = others + updated
        return mutateFlexible(record) { it.apply { signatures = signaturesUpdated } }
    }

    @JsonIgnore
    fun templateColumns(templateId: Int): List<EavColumn> = eavColumns.values.filter { it.eavTemplateId == templateId }

    @JsonIgnore
    fun history(history: History?): History? = when (history) {
        is ProgressHistory -> progressHistories[history.id]
        is ProgressServiceHistory -> progressServiceHistories[history.id]
        else -> null
    }

    @JsonIgnore
    fun histories(historyName: String): List<History>? =
        (getMap(historyName, SyncConstants.converter(historyName)) as? Map<*, History>)?.values?.toList()

    fun sectionsWithColumns(templateId: Int): List<EavSection> {
        val datasheets = getMergedDatasheetFilters(templateId)
        val sections = eavSections.filter { (_, section) -> section.eavTemplateId == templateId }
        val columns = eavColumns.values
            .filter { templateId == it.eavTemplateId && ColumnType.isRenderable(it.columnTypeId ?: 0) && it.isValidColumn(this) }
            .groupBy { it.eavSectionId }

        return sections.values.map { section ->
            val sc = columns[section.id].orEmpty()
            val dc = datasheets[section.id].orEmpty()
            // A section counts as visible when any of its merged columns is visible. Sections left
            // with no columns are dropped, and the rest are ordered by position.
            concatAndMapColumns(sc, dc).let {
                section.copy(
                    columns = it,
                    visible = it.values.any { it.visible }
                )
            }
        }
        .filter { it.columns.isNotEmpty() }
        .sortedBy { it.position }
    }

    @JsonIgnore
    fun buildFormState(flexible: FlexibleEditable): FormStatePayload =
        flexible.eavTemplateId?.let {
            FormStatePayload(
                record = flexible,
                sections = buildSectionsState(it),
                formulas = buildFormulasState(it)
            )
        } ?: FormStatePayload(record = flexible)

    @JsonIgnore
    fun buildSectionsState(templateId: Int): Map<Int, EavSection> =
        sectionsWithColumns(templateId).associateBy { it.id }


    @JsonIgnore
    fun buildFormulasState(templateId: Int): FormulasStatePayload {
        val visibleOnMobile = mutableListOf<Formula>()
        val forceRequired = mutableListOf<Formula>()

        // Formulas whose column is unknown, or whose field is neither of the two handled below,
        // are left out of the payload.
        formulas.values.filter { formula ->
            val column = eavColumns[formula.eavColumnId]
            column != null
                && formula.eavTemplateId == templateId
        }.forEach { formula ->
            when (formula.eavColumnField) {
                "visible_on_mobile" -> visibleOnMobile.add(formula)
                "required" -> forceRequired.add(formula)
            }
        }

        return FormulasStatePayload(
            visibleOnMobile = visibleOnMobile,
            forceRequired = forceRequired
        )
    }


    @JsonIgnore
    fun isColumnVisible(eavColumnId: Int, eavSectionId: Int = eavColumns[eavColumnId]?.eavSectionId ?: 0) =
        sectionsState[eavSectionId]?.columns?.get(eavColumnId)?.visible ?: true

    @JsonIgnore
    fun isSectionVisible(eavSectionId: Int) =
        sectionsState[eavSectionId]?.visible ?: true

    @JsonIgnore
    fun getMergedDatasheetFilters(flexibleTemplateId: Int): Map<Int, List<EavColumn>> {
        val filters = mutableListOf<BaseDatasheetFilter>().apply {
            addAll(
                eavDatasheetFilters.values.filter { filter ->
                    eavColumns[filter.eavColumnId]?.run {
                        eavTemplateId == flexibleTemplateId && isVisible()
                    } ?: false
                }
            )
            addAll(
                multipleEavDatasheetFilters.values.filter { filter ->
                    eavColumns[filter.eavColumnId]?.run {
                        eavTemplateId == flexibleTemplateId && isVisible()
                    } ?: false
                }
            )
        }

        // Filters sharing a datasheet template and tag are compressed into one column per group
        return filters.groupBy { it.datasheetTemplateId to it.getTag(this).orEmpty() }
            .mapNotNull { compressDatasheetFilters(it.key.first, it.key.second, it.value) }
            .groupBy { it.eavSectionId ?: 0 }
    }

}
