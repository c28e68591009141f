package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.builders.AppStateBuilder
import com.pelnolio.pms.sync.models.helpers.DeviceLocation
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import com.pelnolio.pms.sync.utils.BatchUtils
import java.util.Date
import java.util.LinkedHashMap

data class AppState(
        @get:JsonProperty("projects") val projects: Map<Int, Project>,
        @get:JsonProperty("estimate_services") val estimateServices: Map<Int, EstimateService>,
        @get:JsonProperty("requests") val requests: Map<Int, Request>,
        @get:JsonProperty("scopes") val scopes: Map<Int, Scope>,
        @get:JsonProperty("inspects") val inspects: Map<Int, Inspect>,
        @get:JsonProperty("eav_templates") val eavTemplates: Map<Int, EavTemplate>,
        @get:JsonProperty("eav_columns") val eavColumns: Map<Int, EavColumn>,
        @get:JsonProperty("progresses") val progresses: Map<Int, Progress>,
        @get:JsonProperty("progress_services") val progressServices: Map<Int, ProgressService>,
        @get:JsonProperty("subprojects") val subprojects: Map<Int, Subproject>,
        @get:JsonProperty("eav_datasheet_filters") val eavDatasheetFilters: Map<Int, EavDatasheetFilter>,
        @get:JsonProperty("multiple_eav_datasheet_filters") val multipleEavDatasheetFilters: Map<Int, MultipleEavDatasheetFilter>,

        @get:JsonProperty("user") val user: User?,

        @JsonIgnore val requestTitleMapForInspection: Map<Int, RequestTitle>?,
        @JsonIgnore val scopeTitleMap: Map<Int, ModelTitle>?,
        @JsonIgnore val progressTitleMap: Map<Int, ModelTitle>?,
        @JsonIgnore val searchResult: Map<Int, Any>?,
        @JsonIgnore val search: Search?,
        @JsonIgnore val filter: Filter?,
        @JsonIgnore val scheduleFilter: ScheduleFilter?,
        @JsonIgnore val scheduleAllResponsiblesFilter: ScheduleAllResponsiblesFilter?,
        @JsonIgnore val scheduleResult: Map<Int, Any>?,

        @JsonIgnore val contractServicesColumns: List<EavColumn>?,
        @JsonIgnore val servicePackagesFiltered: Map<Int, ServicePackage>?,

        @JsonIgnore val datasheetGroupsResult: Map<String, DatasheetGroupPayload>?,
        @JsonIgnore val datasheetCountByTemplate: Map<Int, Int>?,
        @JsonIgnore val datasheetFilterStepBuffer: List<String>?,
        @JsonIgnore val dropFormulaBuffer: Map<Int, DropFormulaBuffer>?,
        @JsonIgnore val deviceCurrentLocation: DeviceLocation?,

        @JsonIgnore val sectionsState: Map<Int, EavSection>,
        @JsonIgnore val visibilityFormulasState: List<Formula>?,
        @JsonIgnore val mandatoryFormulasState: List<Formula>?,
        @JsonIgnore val childrenSumState: Map<String, Double>?
) {
    fun <T> set(
            name: String,
            content: Map<Int, T>,
            lastSync: Date): AppState = AppStateBuilder.set(this, name, content, lastSync)

    fun setContent(name: String, content: Any): AppState = AppStateBuilder.setContent(this, name, content)

    // Applies the entries in iteration order, each on the result of the previous one. An empty map
    // returns this unchanged.
    fun set(contents: Map<String, Any>): AppState = contents.entries.fold(this) { acc, (attribute, content) -> acc.setContent(attribute, content) }

    // Merges content into the named map: incoming keys overwrite existing ones, then inactive
    // entries are filtered out. An unknown name returns this unchanged.
    fun <T> set(name: String, content: Map<Any, T>, inactives: List<Inactive>): AppState {

        val map: MutableMap<Any, T> = getMap<T>(name)?.toMutableMap() ?: return this

        val converter = SyncConstants.converter(name)

        content.keys.forEach { key ->
            @Suppress("UNCHECKED_CAST")
            map[key] = content[key] as T
        }

        return setContent(name, BatchUtils.filterInactives(
                converter,
                inactives,
                map))
    }

    // Inserts or replaces the model under its id. A model name with no matching map returns this
    // unchanged.
    fun set(model: Model, modelName: String): AppState {

        @Suppress("UNCHECKED_CAST")
        val map = getMap(modelName, SyncConstants.converter(modelName))?.toMutableMap() as MutableMap<Any?, Model>?
        if(map == null) return this

        map[model.id] = model
        return setContent(modelName, map)
    }

    // Finds the getter whose JSON property name matches and returns its value when it is a map.
    @Suppress("UNCHECKED_CAST")
    fun <T> getMap(name: String): Map<Any, T>? = javaClass.methods.filter {
        // Only annotated getters are searched, so @JsonIgnore fields can never be looked up by
        // name.
        it.isAnnotationPresent(JsonProperty::class.java)
    }.find {
        // No match, or a property that is not a map such as "user", makes the safe cast yield
        // null.
        it.getAnnotation(JsonProperty::class.java).value == name
    }?.invoke(this) as? Map<Any, T>

    @get:JsonIgnore
    val project get() = (subprojects[user?.subprojectId]?.projectId).let { projects[it] }

    // Argument order must follow the primary constructor. Only user and the search, filter and
    // location fields start as null.
    constructor() : this(mapOf(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),

            emptyMap(),
            emptyMap(),
            null,
            null,
            emptyMap(),
            emptyMap(),
            null,
            null,
            null,
            null,
            null,
            null,
            emptyMap(),
            emptyMap(),
            emptyList(),
            emptyMap(),
            emptyList(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            null,
            emptyMap(),
            emptyList(),
            emptyList(),
            emptyMap()) {}

    // Other types get a new empty map, not a shared one.
    @JsonIgnore
    fun getSiblingFlexibleEditables(flexibleEditable: FlexibleEditable): Map<Int, FlexibleEditable> =
            when (flexibleEditable) {
                is Scope -> scopes
                is EstimateService -> estimateServices
                is Inspect -> inspects
                is Progress -> progresses
                is ProgressService -> progressServices
                else -> LinkedHashMap()
            }

    @JsonIgnore
    fun getMandatoryEmptyFields(eavTemplateId: Int) = sectionsState.entries.fold(mutableMapOf<Int, EavColumn>()) { map, (_, section) ->
        map.putAll(section.columns)
        map
    }.values.filter {
        it.eavTemplateId == eavTemplateId && it.mandatory
    }

    @JsonIgnore
    fun getRequestScopes(requestList: List<Request> = requests.values.toList()): List<Request> {
        // A status that is not found gives a null id, and requests whose status id is also null
        // then match.
        val confirmed = RequestStatus.getStatus(this, "confirmed")?.id
        val inScoping = RequestStatus.getStatus(this, "in_scoping")?.id
        return requestList.filter {
            it.requestStatusId == confirmed || it.requestStatusId == inScoping
        }
    }

    @JsonIgnore
    fun getScheduleRequestScopes(): List<Request> = getRequestScopes(getScheduleRequestsMap().values.toList())

    @JsonIgnore
    fun getScheduleRequestProgresses(): List<Request> = getRequestProgresses(getScheduleRequestsMap().values.toList())

    @JsonIgnore
    fun getRequestProgresses(requestList: List<Request> = requests.values.toList()): List<Request> {
        val inPlanning = RequestStatus.getStatus(this, "in_planning")?.id
        val inPerformance = RequestStatus.getStatus(this, "in_performance")?.id
        return requestList.filter {
            it.requestStatusId == inPlanning || it.requestStatusId == inPerformance
        }
    }

    @JsonIgnore
    fun getEavTemplatesByType(templateType: String) = eavTemplates.values.filter {
        it.templateType == templateType
    }

    @JsonIgnore
    fun getDatasheetTemplates() = eavTemplates.values.filter {
        it.templateType == "datasheet" && it.visibleOnMobile
    }

    @JsonIgnore
    fun getDatasheetTemplateIds(categoryId: Int) = getDatasheetTemplates().filter {
        it.datasheetCategoryId == categoryId
    }.map {
        it.id
    }.toList()

    @JsonIgnore
    fun getDatasheetFilterColumns(tag: String, flexibleTemplateId: Int, datasheetTemplateId: Int): List<EavColumn> {

        // Column ids from single and multiple filter tables are combined into one set, so
        // duplicates collapse.
        val datasheetFilters = eavDatasheetFilters.values.filter {
            it.datasheetTemplateId == datasheetTemplateId
        }.map {
            it.eavColumnId
        }.toHashSet()

        datasheetFilters.addAll(multipleEavDatasheetFilters.values.filter {
            it.datasheetTemplateId == datasheetTemplateId
        }.map {
            it.eavColumnId
        }.toHashSet())

        return eavColumns.values.filter {
            // A missing column type gives a null description, which matches neither filter kind.
            columnTypes[it.columnTypeId]?.description.let {
                it == "datasheet_filter" || it == "multiple_datasheet_filter"
            } && it.isVisible && it.metadata == tag && it.eavTemplateId == flexibleTemplateId
        }.filter {
            datasheetFilters.contains(it.id)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JsonIgnore
    fun getScheduleRequestsMap(): Map<Int, Request> = scheduleResult as Map<Int, Request>? ?: emptyMap()

    @JsonIgnore
    fun getScopes(requestId: Int): List<Scope> = getScopesMap().values.filter {
        it.requestId == requestId && !it.pendingDestroy && !it.draft
    }

    @Suppress("UNCHECKED_CAST")
    @JsonIgnore
    fun getScopesMap(): Map<Int, Scope> = searchResult as Map<Int, Scope>? ?: scopes

    @JsonIgnore
    fun inspectionsByUserLogged(): List<Inspect> = getInspects(user?.employeeId ?: 0)
}
