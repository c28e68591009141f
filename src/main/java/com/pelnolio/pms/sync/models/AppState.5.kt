package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model

data class AppState(
    private val estimates: MutableMap<Int, Estimate>,

    private val employees: MutableMap<Int, Employee>,

    private val formulas: MutableMap<Int, Formula>,

    private val eavTemplates: MutableMap<Int, EavTemplate>,

    private val eavColumns: MutableMap<Int, EavColumn>,

    private val pictures: MutableMap<String, Picture>,

    private val progressServices: MutableMap<Int, ProgressService>,

    private val subprojects: MutableMap<Int, Subproject>,

    private val syncErrors: MutableMap<String, HashSet<Int>>,

    private val dirties: MutableMap<String, HashSet<Int>>,

    private val discarded: MutableMap<String, HashSet<Int>>,

    private val user: User?,

    @JsonIgnore private val searchResult: MutableMap<Int, Any>?
) {

    @JsonIgnore
    fun forbidColumnsToBeCopied(templateId: Int?): List<String> {
        // A null templateId matches only columns whose eavTemplateId is also null.
        return eavColumns.values.filter { it.eavTemplateId == templateId && (it.getColumnType(this)?.description == "picture" || it.getColumnType(this)?.description == "signature") }.map { it.description }
    }

    @JsonIgnore
    fun getPreviewOnMobileColumns(templateType: String): List<EavColumn> {
        val relevantTemplates = eavTemplates.values.filter { it.templateType == templateType }.map { it.id }
        // Columns from every template of the given type are merged, then ordered by position.
        val relevantColumns = eavColumns.values.filter { it.isPreviewOnMobile == true && relevantTemplates.contains(it.eavTemplateId) }
        return relevantColumns.sortedBy { it.position }
    }

    @JsonIgnore
    fun responsiblesForRequestOrScoping() = employees.values.filter { it.requestResponsible or it.scopeResponsible }


    @JsonIgnore
    fun responsiblesForRequestOrProgress() = employees.values.filter { it.requestResponsible or it.progressResponsible }

    @JsonIgnore
    fun responsiblesForRequest() = employees.values.filter { it.requestResponsible }

    @JsonIgnore
    fun responsiblesForScoping() = employees.values.filter { it.scopeResponsible }

    @JsonIgnore
    fun responsiblesForProgress() = employees.values.filter { it.progressResponsible }

    @JsonIgnore
    fun responsiblesForInspection(): List<Employee> {
        return employees.values.filter {
            it.inspectionResponsible
        }
    }

    @JsonIgnore
    fun getEstimate(requestId: Int?): Estimate? = estimates.values.firstOrNull { requestId != null && it.requestId == requestId }

    @JsonIgnore
    fun scopeScheduleResponsibles() = when (subprojects[user?.selectedSubproject]?.scopeSchedule) {
        "request" -> responsiblesForRequestOrScoping()
        "scoping" -> responsiblesForScoping()
        else -> emptyList()
    }

    @JsonIgnore
    fun progressScheduleResponsibles() = when (subprojects[user?.selectedSubproject]?.progressSchedule) {
        "request" -> responsiblesForRequestOrProgress()
        "progress" -> responsiblesForProgress()
        else -> emptyList()
    }

    @JsonIgnore
    fun progressScheduleServiceResponsibles() = when (subprojects[user?.selectedSubproject]?.progressSchedule) {
        "request" -> responsiblesForRequest()
        "scoping" -> responsiblesForScoping()
        "progress" -> responsiblesForProgress()
        else -> emptyList()
    }

    @JsonIgnore
    fun scopeScheduleType(): String = getSubproject()?.scopeSchedule ?: "request"

    @JsonIgnore
    fun progressScheduleType(): String = getSubproject()?.progressSchedule ?: "request"

    @JsonIgnore
    fun hasSyncStatus(model: Model, requestType: String = "", status: String) =
        when (model) {
            is Request -> hasSyncStatus(model.id, requestType, status)
            is Scope -> hasSyncStatus(model.id, "scopes", status)
            is Progress -> hasSyncStatus(model.id, "progresses", status)
            is ProgressService -> hasSyncStatus(model.id, "progress_services", status)
            is EstimateService -> hasSyncStatus(model.id, "estimate_services", status)
            is Inspect -> hasSyncStatus(model.id, "inspections", status)
            is EavTemplate -> hasSyncStatus(model.id, "datasheets", status)
            else -> false
        }

    @JsonIgnore
    fun hasSyncStatus(id: Int, moduleName: String, status: String) = when (status) {
        "sync_error" -> syncErrors[moduleName]?.contains(id) == true
        "dirty" -> dirties[moduleName]?.contains(id) == true
        "discard" -> discarded[moduleName]?.contains(id) == true
        else -> false
    }

    @JsonIgnore
    fun getFormulas(eavTemplateId: Int, category: String, ids: List<Int>? = null): List<Formula> =
        formulas.values.filter { it.eavTemplateId == eavTemplateId && it.category == category && (ids?.contains(it.id) != false) }

    @JsonIgnore
    fun getFilteredProgressServices(): List<ProgressService> = ((searchResult as? Map<Int, ProgressService>) ?: progressServices).values.toList()

    fun <T> getMap(name: String, clazz: Class<T>): Map<*, T>? = getMap(name)

    fun getFlexibleMap(record: FlexibleEditable): Map<Int, FlexibleEditable> {
        val name = record.flexibleName()
        return getMap(name, SyncConstants.converter(name)) as Map<Int, FlexibleEditable>
    }

    fun mutateFlexible(payload: FlexibleEditable, callback: (FlexibleEditable) -> FlexibleEditable): AppState {
        val clazz = SyncConstants.converter(payload.flexibleName())
        // Works on a copy of the map. The state is returned unchanged when the module has no map
        // or the record's id is not in it.
        val mutableMap = getMap(payload.flexibleName(), clazz)?.toMutableMap() ?: return this

        val flexibles = mutableMap[payload.id] as? FlexibleEditable ?: return this
        mutableMap[flexibles.id] = callback(flexibles)

        return setContent(flexibles.flexibleName(), mutableMap)
    }

    @JsonIgnore
    fun setFlexibles(records: List<FlexibleEditable>): AppState {
        // Each record is applied to the state produced by the previous one, so a later record with
        // the same id wins.
        var newState = this
        for (record in records) {
            newState = newState.setFlexible(record)
        }
        return newState
    }

    @JsonIgnore
    fun setFlexible(record: FlexibleEditable): AppState {
        val clazz = SyncConstants.converter(record.flexibleName())
        val mutableMap = getMap(record.flexibleName(), clazz)?.toMutableMap() ?: return this

        // Inserts a new record or replaces the existing one with the same id.
        mutableMap[record.id] = record

        return setContent(record.flexibleName(), mutableMap)
    }

    fun getRecordByUuid(record: FlexibleEditable): FlexibleEditable? {
        // A record without a uuid can never be matched.
        val uuid = record.uuid ?: return null

        return getRecordByUuid(uuid, record.flexibleName())
    }

    fun getRecordByUuid(uuid: String, name: String): FlexibleEditable? {
        val flexibles = (getMap(name, SyncConstants.converter(name)) as? Map<Int, FlexibleEditable>)?.toMutableMap() ?: return null

        return flexibles.values.firstOrNull { it.uuid != null && it.uuid == uuid }
    }

    fun getFlexibleByName(id: Int, flexibleName: String): FlexibleEditable? {
        return (getMap(flexibleName, SyncConstants.converter(flexibleName)) as? Map<Int, FlexibleEditable>)?.get(id)
    }

    /**
     * Gets the parent record for a given picture (the record having the picture as an associated element)
     *
     * @param picture Picture
     * @return If present, the parent record
     */
    fun getPictureRecord(picture: Picture): FlexibleEditable? {
        // The picture's imageableType is translated to the module name of its parent.
        val name = SyncConstants.switch_(picture.imageableType)
        val mutableMap = getMap(name, SyncConstants.converter(name))?.toMutableMap() ?: return null

        // Null if the parent id is absent or the stored value is not a FlexibleEditable.
        return mutableMap[picture.imageableId] as? FlexibleEditable ?: return null
    }

    @Deprecated("Will be changed for the new getPicture soon")
    fun getPictureDep(picture: Picture): Picture? {
        return getPictureRecord(picture)?.pictures?.firstOrNull { it.uuid == picture.uuid }
    }

    fun getPicture(picture: Picture): Picture? {
        return pictures[picture.uuid]
    }

    @Deprecated("Will be changed for the new mutatePicture soon")
    fun mutatePictureDep(_picture: Picture, callback: (Picture) -> Picture): AppState {
        val flexibleRecord = getPictureRecord(_picture) ?: return this

        // The parent's pictures list must be non-null; the !! throws otherwise.
        val flatten = flexibleRecord.pictures!!.partition { it.uuid == _picture.uuid }

        // If no picture with this uuid is attached yet, the callback runs on the given picture, so
        // it gets appended. Either way the updated picture ends up last in the list.
        val newList = flatten.first.firstOrNull() ?: _picture
        val ignores = flatten.second.toMutableList()
        ignores.add(callback(newList))

        // Replace the parent record's pictures with the updated list
        return mutateFlexible(flexibleRecord) {
            it.pictures = ignores
            it
        }
    }

}
