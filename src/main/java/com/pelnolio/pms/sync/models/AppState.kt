/*
 * Holds the client's synced data as one data class: per-module maps of models keyed by id
 * (pictures keyed by uuid), sync bookkeeping, user and session flags, and UI and form state that
 * Jackson skips. The mutators here do not edit a stored map in place. Each one copies the map it
 * needs, changes the copy and passes it to setContent, which hands it to AppStateBuilder and
 * returns the next AppState, so callers chain on the returned value. Lookups by module name go
 * through getMap, which matches @JsonProperty names on getters, while SyncConstants.converter
 * supplies the element class. While searchResult is set, it replaces the scope, inspect, progress,
 * datasheet and progress-service maps in their readers.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.builders.AppStateBuilder
import com.pelnolio.pms.sync.models.helpers.DeviceLocation
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.models.payloads.FormStatePayload
import com.pelnolio.pms.sync.models.payloads.FormulasStatePayload
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import com.pelnolio.pms.sync.utils.BatchUtils
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap

data class AppState(
    var id: Long = ROOM_RECORD_ID,
    @get:JsonProperty("projects")
    val projects: Map<Int, Project> = mutableMapOf(),
    @get:JsonProperty("areas")
    val areas: Map<Int, Area> = mutableMapOf(),
    @get:JsonProperty("subareas")
    val subareas: Map<Int, Subarea> = mutableMapOf(),
    @get:JsonProperty("estimate_services")
    val estimateServices: Map<Int, EstimateService> = mutableMapOf(),
    @get:JsonProperty("estimate_statuses")
    val estimateStatuses: Map<Int, EstimateStatus> = mutableMapOf(),
    @get:JsonProperty("estimates")
    val estimates: Map<Int, Estimate> = mutableMapOf(),
    @get:JsonProperty("requests")
    val requests: Map<Int, Request> = mutableMapOf(),
    @get:JsonProperty("request_statuses")
    val requestStatuses: Map<Int, RequestStatus> = mutableMapOf(),
    @get:JsonProperty("scopes")
    val scopes: Map<Int, Scope> = mutableMapOf(),
    @get:JsonProperty("inspect_statuses")
    val inspectStatuses: Map<Int, InspectStatus> = mutableMapOf(),
    @get:JsonProperty("progress_statuses")
    val progressStatuses: Map<Int, ProgressStatus> = mutableMapOf(),
    @get:JsonProperty("progress_service_statuses")
    val progressServiceStatuses: Map<Int, ProgressServiceStatus> = mutableMapOf(),
    @get:JsonProperty("disciplines")
    val disciplines: Map<Int, Discipline> = mutableMapOf(),
    @get:JsonProperty("column_types")
    val columnTypes: Map<Int, ColumnType> = mutableMapOf(),
    @get:JsonProperty("variable_types")
    val variableTypes: Map<Int, VariableType> = mutableMapOf(),
    @get:JsonProperty("employees")
    val employees: Map<Int, Employee> = mutableMapOf(),
    @get:JsonProperty("contract_services")
    val contractServices: Map<Int, ContractService> = mutableMapOf(),
    @get:JsonProperty("field_settings")
    val fieldSettings: Map<Int, FieldSettings> = mutableMapOf(),
    @get:JsonProperty("formulas")
    val formulas: Map<Int, Formula> = mutableMapOf(),
    @get:JsonProperty("formulas_services")
    val formulaServices: Map<Int, FormulaService> = mutableMapOf(),
    @get:JsonProperty("inspections")
    val inspects: Map<Int, Inspect> = mutableMapOf(),
    @get:JsonProperty("eav_datasheet_aggregations")
    val eavDatasheetAggregations: Map<Int, EavDatasheetAggregation> = mutableMapOf(),
    @get:JsonProperty("eav_aggregation_functions")
    val eavAggregationFunctions: Map<Int, EavAggregationFunction> = mutableMapOf(),
    @get:JsonProperty("eav_templates")
    val eavTemplates: Map<Int, EavTemplate> = mutableMapOf(),
    @get:JsonProperty("eav_columns")
    val eavColumns: Map<Int, EavColumn> = mutableMapOf(),
    @get:JsonProperty("eav_sections")
    val eavSections: Map<Int, EavSection> = mutableMapOf(),
    @get:JsonProperty("matrix_axes")
    val matrixAxes: Map<Int, MatrixAxis> = mutableMapOf(),
    @get:JsonProperty("service_packages")
    val servicePackages: Map<Int, ServicePackage> = mutableMapOf(),
    @get:JsonProperty("service_packages_contract_services")
    val servicePackagesContractServices: Map<Int, ServicePackageContractService> = mutableMapOf(),
    @get:JsonProperty("visible_fields")
    val visibleFields: Map<Int, VisibleField> = mutableMapOf(),
    @get:JsonProperty("work_positions")
    val workPositions: Map<Int, WorkPosition> = mutableMapOf(),
    // picture map (key: fileGuid, value: picture)
    @get:JsonProperty("pictures")
    val pictures: Map<String, Picture> = mutableMapOf(),
    @get:JsonProperty("progresses")
    val progresses: Map<Int, Progress> = mutableMapOf(),
    @get:JsonProperty("progress_histories")
    val progressHistories: Map<Int, ProgressHistory> = mutableMapOf(),
    @get:JsonProperty("progress_services")
    val progressServices: Map<Int, ProgressService> = mutableMapOf(),
    @get:JsonProperty("progress_service_histories")
    val progressServiceHistories: Map<Int, ProgressServiceHistory> = mutableMapOf(),
    @get:JsonProperty("units")
    val units: Map<Int, Unit> = mutableMapOf(),
    @get:JsonProperty("matrices")
    val matrices: Map<Int, Matrix> = mutableMapOf(),
    @get:JsonProperty("assets")
    val assets: Map<Int, Asset> = mutableMapOf(),
    @get:JsonProperty("subprojects")
    val subprojects: Map<Int, Subproject> = mutableMapOf(),
    @get:JsonProperty("lookup_fields")
    val lookupFieldsValue: Map<Int, LookupFieldsValue> = mutableMapOf(),
    @get:JsonProperty("datasheets")
    val datasheets: Map<Int, Datasheet> = mutableMapOf(),
    @get:JsonProperty("datasheet_categories")
    val datasheetCategories: Map<Int, DatasheetCategory> = mutableMapOf(),
    @get:JsonProperty("time_record_history_setups")
    val timeRecordHistorySetups: Map<Int, TimeRecordHistorySetup> = mutableMapOf(),
    @get:JsonProperty("eav_datasheet_filters")
    val eavDatasheetFilters: Map<Int, EavDatasheetFilter> = mutableMapOf(),
    @get:JsonProperty("multiple_eav_datasheet_filters")
    val multipleEavDatasheetFilters: Map<Int, MultipleEavDatasheetFilter> = mutableMapOf(),

    // Generic buffer to accumulate items for any type
    /**
     * Left out of Jackson serialization and deserialization, so after reading a state from JSON it
     * keeps this empty initializer. It still takes part in equals and hashCode.
     */
    @JsonIgnore
    val buffer: Map<Int, Any> = mutableMapOf(),
    @JsonIgnore
    val newBuffer: Map<String, Any> = mutableMapOf(), // new entities

    // public
    /**
     * Keyed by String, with sets of Int ids as values. An absent key and a key with an empty set
     * are different map contents, so they compare unequal.
     */
    val syncErrors: Map<String, HashSet<Int>> = mutableMapOf<String, HashSet<Int>>(),
    val dirties: Map<String, HashSet<Int>> = mutableMapOf(),
    val discarded: Map<String, HashSet<Int>> = mutableMapOf(),
    val syncPercentage: Double = 0.0,
    val lastUpdateNotice: Date = DateHelper.getEpoch(),
    val lastSyncDates: Map<String, Date> = mutableMapOf(),
    val lastCompleteSyncDate: Date = DateHelper.getEpoch(),
    // new objects in entity have id = -(nextAvailableId)
    @get:JvmName("nextAvailableIdValue")
    val nextAvailableId: Int = -2,

    // user/ app state props
    val signedIn: Boolean = false,
    val stateStarted: Boolean = false, // all data loaded
    /**
     * Null until a user is set. It is still part of the JSON, unlike the session flags below.
     */
    @get:JsonProperty("user")
    val user: User? = null,
    val appVersion: AppVersion? = null,

//         non-persist fields
    /**
     * Runtime-only flag. It is not written to JSON, so it always comes back false after a read.
     */
    @JsonIgnore val authenticating: Boolean = false,
    @JsonIgnore val minAppVersion: Version? = null,
    /**
     * Runtime-only. A state read back from JSON always starts with false here, until the owner
     * updates it.
     */
    @JsonIgnore val hasNetwork: Boolean = false,
    @JsonIgnore val notifications:List<HttpNotification> = mutableListOf(),
    /**
     * Runtime-only and ordered. Equality depends on element order, unlike fetchActions.
     */
    @JsonIgnore val syncActions: MutableList<String> = mutableListOf(),
    /**
     * The reference is fixed, but the set itself is mutable. Equality and the hash follow its
     * current contents, so a state used as a map key or set element must not have this set changed
     * afterwards.
     */
    @JsonIgnore val fetchActions: HashSet<String> = hashSetOf<String>(), // checklist fetch success for actions
    //mapping props
    // map for displaying requests for scoping
    @JsonIgnore val requestTitleMapForScoping:Map<Int, RequestTitle> = mutableMapOf(),
    // map for displaying requests for inspection
    @JsonIgnore val requestTitleMapForInspection: Map<Int, RequestTitle> = mutableMapOf(),
    @JsonIgnore val scopeTitleMap: Map<Int, ModelTitle> = mutableMapOf(),
    @JsonIgnore val progressTitleMap: Map<Int, ModelTitle> = mutableMapOf(),

    // ui props
    // search result
    @JsonIgnore val searchResult: Map<Int, Any?>? = null,
    @JsonIgnore val search: Search? = null,
    @JsonIgnore val filter: Filter? = null,
    @JsonIgnore val scheduleFilter: ScheduleFilter? = null,
    @JsonIgnore val scheduleAllResponsiblesFilter: ScheduleAllResponsiblesFilter? = null,
    // schedule result
    @JsonIgnore val scheduleResult: Map<Int, Any?>? = null,
    @JsonIgnore val contractServicesColumns: List<EavColumn> = listOf(),
    @JsonIgnore val servicePackagesFiltered: Map<Int, ServicePackage> = mutableMapOf(),
    @JsonIgnore val datasheetGroupsResult: Map<String, DatasheetGroupPayload> = mutableMapOf(),
    // map<templateId, count>
    @JsonIgnore val datasheetCountByTemplate: Map<Int /*eav template id*/, Int> = mutableMapOf(),
    @JsonIgnore val datasheetFilterStepBuffer: List<String> = listOf(),
    @JsonIgnore val dropFormulaBuffer: Map<Int /*eav section id*/, DropFormulaBuffer> = mutableMapOf(),
    @JsonIgnore val deviceCurrentLocation: DeviceLocation? = null,

    // local only state
    @JsonIgnore val sectionsState: Map<Int, EavSection> = mutableMapOf(),
    @JsonIgnore val visibilityFormulasState: List<Formula> = listOf(),
    @JsonIgnore val mandatoryFormulasState: List<Formula> = listOf(),
    @JsonIgnore val childrenSumState: Map<String, Double> = mutableMapOf() // "eavTemplateId-eavColumnId-parentDatasheetId" as key
) {
    // Passes this state, the module name, the entries and the sync date to AppStateBuilder.set and
    // returns whatever state the builder produces; this class adds no logic of its own.
    fun <T> set(
            name: String,
            content: Map<Int, T>,
            lastSync: Date): AppState = AppStateBuilder.set(this, name, content, lastSync)

    // Every mutator below ends here, so AppStateBuilder.setContent decides how a name and a value
    // turn into a new state. Both arguments are nullable and are passed on unchanged.
    fun setContent(name: String?, content: Any?): AppState = AppStateBuilder.setContent(this, name, content)

    // Applies the entries in iteration order, each on the result of the previous one. An empty map
    // returns this unchanged.
    fun set(contents: Map<String, Any?>): AppState = contents.entries.fold(this) { acc, (attribute, content) -> acc.setContent(attribute, content) }

    // Merges content into the named map: incoming keys overwrite existing ones, then inactive
    // entries are filtered out. An unknown name returns this unchanged.
    fun <T> set(name: String, content: Map<Any, T>, inactives: List<Inactive>): AppState {

        // toMutableMap copies the stored map, so the current state keeps its original contents
        // even if the result is discarded. A name that getMap cannot resolve returns early with
        // this.
        @Suppress("UNCHECKED_CAST")
        val map: MutableMap<Any, T> = (getMap(name) as Map<Any, T>?)?.toMutableMap() ?: return this

        // The element class for the module is looked up by the same name and is used only by
        // BatchUtils.filterInactives. The cast to Class<T> is unchecked.
        @Suppress("UNCHECKED_CAST")
        val converter = SyncConstants.converter(name) as Class<T>

        // This is a merge, not a replace: keys missing from content keep their old values. For
        // example, existing {1: a, 2: b} with content {2: b2, 3: c} becomes {1: a, 2: b2, 3: c}
        // before filtering.
        content.keys.forEach { key ->
            @Suppress("UNCHECKED_CAST")
            map[key] = content[key] as T
        }

        // The whole merged map is passed to the filter, not just the incoming entries, so
        // inactives can also remove entries that were already stored.
        return setContent(name, BatchUtils.filterInactives(
                converter,
                inactives,
                map))
    }

    // Inserts or replaces the model under its id. A model name with no matching map returns this
    // unchanged.
    fun set(model: Model, modelName: String): AppState {

        // The map is looked up by the model name, copied and cast to hold Model values keyed by
        // any id type, so the new entry can be stored without another cast.
        @Suppress("UNCHECKED_CAST")
        val map = getMap(modelName, SyncConstants.converter(modelName))?.toMutableMap() as MutableMap<Any?, Model>?
        if(map == null) return this

        // The key is model.id, so an existing entry with the same id is replaced and other entries
        // are kept.
        map[model.id] = model
        return setContent(modelName, map)
    }

    // Finds the getter whose JSON property name matches and returns its value when it is a map.
    @Suppress("UNCHECKED_CAST")
    fun getMap(name: String?): Map<Any, Any?>? = javaClass.methods.filter {
        // Only annotated getters are searched, so @JsonIgnore fields can never be looked up by
        // name.
        it.isAnnotationPresent(JsonProperty::class.java)
    }.find {
        // No match, or a property that is not a map such as "user", makes the safe cast yield
        // null.
        it.getAnnotation(JsonProperty::class.java).value == name
    }?.invoke(this) as? Map<Any, Any?>

    // Resolved in two steps: the user's subprojectId picks a subproject, then its projectId picks
    // the project. A null user, subproject or projectId looks up a null key and gives null.
    @get:JsonIgnore
    val project get() = (subprojects[user?.subprojectId]?.projectId).let { projects[it] }

    // The property's own getter is renamed, so callers may use either form.
    fun getNextAvailableId(): Int = nextAvailableId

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

    // Columns from every section in sectionsState are put into one map keyed by column id, so a
    // later section overwrites an earlier one that has the same column id. Selection then uses
    // only the template id and the mandatory flag; no field values are read.
    @JsonIgnore
    fun getMandatoryEmptyFields(eavTemplateId: Int) = sectionsState.entries.fold(mutableMapOf<Int, EavColumn>()) { map, (_, section) ->
        map.putAll(section.columns)
        // The same accumulator map is returned on every step of the fold, so all sections add to
        // one map.
        map
    }.values.filter {
        // Both conditions must hold, so mandatory columns from other templates in the same
        // sectionsState are left out.
        it.eavTemplateId == eavTemplateId && it.mandatory
    }

    // With no argument, this checks every request in the state. getScheduleRequestScopes passes
    // the schedule result instead.
    @JsonIgnore
    fun getRequestScopes(requestList: List<Request> = requests.values.toList()): List<Request> {
        // A status that is not found gives a null id, and requests whose status id is also null
        // then match.
        val confirmed = RequestStatus.getStatus(this, "confirmed")?.id
        // Both status ids are looked up once per call, before filtering, by their i18n keys.
        val inScoping = RequestStatus.getStatus(this, "in_scoping")?.id
        // The order of the input list is kept, and nothing is deduplicated.
        return requestList.filter {
            // A request passes when its status id equals either looked-up id.
            it.requestStatusId == confirmed || it.requestStatusId == inScoping
        }
    }

    // Reads scheduleResult through scheduleRequestsMap, so this is empty until a schedule result
    // is set.
    @JsonIgnore
    fun getScheduleRequestScopes(): List<Request> = getRequestScopes(scheduleRequestsMap.values.toList())

    // The same schedule source as getScheduleRequestScopes, filtered by the planning and
    // performance statuses instead.
    @JsonIgnore
    fun getScheduleRequestProgresses(): List<Request> = getRequestProgresses(scheduleRequestsMap.values.toList())

    // Uses the same pattern as getRequestScopes: a missing status gives a null id, which matches
    // requests whose status id is also null.
    @JsonIgnore
    fun getRequestProgresses(requestList: List<Request> = requests.values.toList()): List<Request> {
        // Looked up by the i18n key "in_planning".
        val inPlanning = RequestStatus.getStatus(this, "in_planning")?.id
        // Looked up by the i18n key "in_performance".
        val inPerformance = RequestStatus.getStatus(this, "in_performance")?.id
        // Keeps the order of the list that was passed in.
        return requestList.filter {
            // A request passes when its status id equals either looked-up id.
            it.requestStatusId == inPlanning || it.requestStatusId == inPerformance
        }
    }

    // The result keeps map iteration order. findEavTemplates does the same filtering but sorts by
    // id.
    @JsonIgnore
    fun getEavTemplatesByType(templateType: String) = eavTemplates.values.filter {
        // An exact, case-sensitive string comparison.
        it.templateType == templateType
    }

    // Only templates of type "datasheet" that are also flagged visible on mobile are returned.
    @JsonIgnore
    fun getDatasheetTemplates() = eavTemplates.values.filter {
        // Templates hidden on mobile are excluded here, unlike in
        // getEavTemplatesByType("datasheet").
        it.templateType == "datasheet" && it.visibleOnMobile
    }

    // Builds on getDatasheetTemplates, so the mobile-visibility rule applies to these ids too.
    @JsonIgnore
    fun getDatasheetTemplateIds(categoryId: Int) = getDatasheetTemplates().filter {
        // A category with no visible datasheet templates gives an empty list.
        it.datasheetCategoryId == categoryId
    }.map {
        // Only the template ids are returned.
        it.id
    }.toList()

    // Returns the visible filter columns of the flexible template whose metadata equals tag and
    // that are referenced by a single or multiple filter for the given datasheet template.
    @JsonIgnore
    fun getDatasheetFilterColumns(tag: String, flexibleTemplateId: Int, datasheetTemplateId: Int): List<EavColumn> {

        // Column ids from single and multiple filter tables are combined into one set, so
        // duplicates collapse.
        val datasheetFilters = eavDatasheetFilters.values.filter {
            // Filters are matched by datasheet template only here; the flexible template is
            // checked later, on the column.
            it.datasheetTemplateId == datasheetTemplateId
        }.map {
            // Only the column id of each filter is kept.
            it.eavColumnId
        }.toHashSet()

        // Adds the column ids from the multiple-filter table to the same set.
        datasheetFilters.addAll(multipleEavDatasheetFilters.values.filter {
            it.datasheetTemplateId == datasheetTemplateId
        }.map {
            // Only the column id of each filter is kept.
            it.eavColumnId
        }.toHashSet())

        // Goes over every column, so the result keeps eavColumns iteration order, not filter
        // order.
        return eavColumns.values.filter {
            // A missing column type gives a null description, which matches neither filter kind.
            columnTypes[it.columnTypeId]?.description.let {
                // Only these two column type descriptions count as filter columns.
                it == "datasheet_filter" || it == "multiple_datasheet_filter"
            } && it.isVisible && it.metadata == tag && it.eavTemplateId == flexibleTemplateId
        }.filter {
            // Columns of the right type but not referenced by any filter for this datasheet
            // template are dropped.
            datasheetFilters.contains(it.id)
        }
    }

    // The cast is unchecked: any non-null scheduleResult is treated as requests. A wrong element
    // type only fails when an element is read as a Request.
    @Suppress("UNCHECKED_CAST")
    @get:JsonIgnore
    val scheduleRequestsMap: Map<Int, Request> get() = scheduleResult as Map<Int, Request>? ?: emptyMap()

    // Reads through getScopesMap, so while a search is active only scopes in searchResult are
    // considered.
    @JsonIgnore
    fun getScopes(requestId: Int): List<Scope> = getScopesMap().values.filter {
        it.requestId == requestId && !it.pendingDestroy && !it.draft
    }

    // The same untyped searchResult used for inspects, progresses and datasheets takes priority
    // over scopes whenever it is non-null.
    @Suppress("UNCHECKED_CAST")
    @JsonIgnore
    fun getScopesMap(): Map<Int, Scope> = searchResult as Map<Int, Scope>? ?: scopes

    // With no user or no employee id this falls back to 0, so it returns inspections whose
    // responsibleId is 0.
    @JsonIgnore
    fun inspectionsByUserLogged(): List<Inspect> = getInspects(user?.employeeId ?: 0)


    // Goes through getInspectsMap, so an active search result narrows the inspections first.
    @JsonIgnore
    fun getInspects(responsibleId: Int): List<Inspect> {
        // Drafts and records pending destroy are hidden.
        return getInspectsMap().values.filter { it.responsibleId == responsibleId && !it.pendingDestroy && !it.draft }
    }

    // A present search result replaces the full map.
    @JsonIgnore
    fun getInspectsMap(): Map<Int, Inspect> {
        // The choice depends only on whether searchResult is null, not on what it holds.
        return (if (searchResult == null) {
            // With no search, the full synced inspections map is used.
            inspects
        } else {
            // searchResult is one untyped map that stands in for inspects, progresses and
            // datasheets alike. The cast is unchecked, so a mismatched element type only fails
            // with ClassCastException when an element is read.
            searchResult as Map<Int, Inspect>
        })
    }

    // Backed by scheduleResult, which is separate from searchResult, so a search and a schedule
    // can be active together.
    @get:JsonIgnore
    val scheduleInspectsMap: Map<Int, Inspect> get() {
        // With no schedule result this is empty rather than falling back to inspects.
        return (if (scheduleResult == null) {
            // A null scheduleResult means no schedule has been loaded.
            emptyMap()
        } else {
            // An unchecked cast, like in scheduleRequestsMap.
            scheduleResult as Map<Int, Inspect>
        })
    }


    // A search result, if present, narrows the progresses before this request filter runs.
    @JsonIgnore
    fun getProgresses(requestId: Int): List<Progress> {
        // Drafts and records pending destroy are hidden.
        return getProgressesMap().values.filter { it.requestId == requestId && !it.pendingDestroy && !it.draft }
    }

    // The name is needed because the progresses property already creates a JVM getter
    // getProgresses() with no parameters; without it the two would clash on the JVM.
    @JsonIgnore
    @JvmName("getProgressesList")
    fun getProgresses(): List<Progress> {
        // The same exclusions as the request-scoped version, across all requests.
        return getProgressesMap().values.filter { !it.pendingDestroy && !it.draft }
    }

    // Whichever map is chosen here is what both getProgresses overloads read.
    @JsonIgnore
    fun getProgressesMap(): Map<Int, Progress> {
        // The choice depends only on whether searchResult is null.
        return (if (searchResult == null) {
            // With no search, the full synced progresses map is used.
            progresses
        } else {
            // This is the same searchResult as in getInspectsMap; while it is set, it replaces
            // progresses here too.
            searchResult as Map<Int, Progress>
        })
    }

    // Reads progressServices directly, so searchResult has no effect here, unlike the overload
    // with no parameters.
    @JsonIgnore
    fun getFilteredProgressServices(progressId: Int): List<ProgressService> {
        return this.progressServices.values.filter {
            // Pending-destroy entries stay visible unless they are extras; drafts are always
            // hidden.
            it.progressId == progressId && !it.draft && !(it.pendingDestroy && it.isExtra)
        }
    }

    @JsonIgnore
    fun shouldCalculateByProgress(): Boolean {
        // A null user or subprojectId finds no subproject, so the result is false.
        val subproject = subprojects[user?.subprojectId] ?: return false;

        // Any other progressType, including null, gives false.
        return subproject.progressType == "progress"
    }

    @JsonIgnore
    fun getFlexible(flexible: FlexibleEditable?): FlexibleEditable? {
        // Known types are swapped for the stored instance with the same id, which is null if it is
        // not stored; any other value, null included, is returned unchanged.
        return when(flexible) {
            is Request -> requests[flexible.id]
            is Scope -> scopes[flexible.id]
            is EstimateService -> estimateServices[flexible.id]
            is Progress -> progresses[flexible.id]
            is ProgressService -> progressServices[flexible.id]
            is Inspect -> inspects[flexible.id]
            is Datasheet -> datasheets[flexible.id]
            else -> flexible
        }
    }

    @JsonIgnore
    fun getFlexible(flexibleId: Int, flexibleType: String): FlexibleEditable? {
        // flexibleType is compared against each class's simple name in turn. An unknown type gives
        // null, and so does an id that is not stored.
        return when(flexibleType) {
            // The match is on the simple class name, so renaming a class changes the string
            // callers must pass.
            Request::class.java.simpleName -> requests[flexibleId]
            // Scope records are looked up by id in scopes.
            Scope::class.java.simpleName -> scopes[flexibleId]
            // Estimate services are looked up by id in estimateServices.
            EstimateService::class.java.simpleName -> estimateServices[flexibleId]
            // Progress records are looked up by id in progresses.
            Progress::class.java.simpleName -> progresses[flexibleId]
            // Progress services are looked up by id in progressServices.
            ProgressService::class.java.simpleName -> progressServices[flexibleId]
            // Inspect records are looked up by id in inspects.
            Inspect::class.java.simpleName -> inspects[flexibleId]
            // Datasheets are looked up by id in datasheets.
            Datasheet::class.java.simpleName -> datasheets[flexibleId]
            else -> null
        }
    }

    // When several statuses share an i18n key, the first one in map iteration order wins; none
    // gives null.
    @JsonIgnore
    fun getProgressStatus(i18nId: String): ProgressStatus? {
        // firstOrNull stops at the first match.
        return progressStatuses.values.firstOrNull { it.i18nId == i18nId }
    }

    // Uses the same first-match rule as getProgressStatus, over progressServiceStatuses.
    @JsonIgnore
    fun getProgressServiceStatus(i18nId: String): ProgressServiceStatus? {
            // firstOrNull stops at the first match.
            return progressServiceStatuses.values.firstOrNull { it.i18nId == i18nId }
    }


    // Uses the same first-match rule as getProgressStatus, over inspectStatuses.
    @JsonIgnore
    fun getInspectStatus(i18nId: String): InspectStatus? {
        // firstOrNull stops at the first match.
        return inspectStatuses.values.firstOrNull { it.i18nId == i18nId }
    }

    // A request counts as editable only when getFilteredRequests contains it, which means it has
    // an estimate in the "progress" estimate status.
    @JsonIgnore
    fun isRequestEditable(requestId: Int?): Boolean {
        // A null requestId is never editable.
        return getFilteredRequests().firstOrNull { requestId != null && it.id == requestId } != null
    }

    // Collects the requests linked to estimates in the "progress" status, newest request id first.
    @JsonIgnore
    fun getFilteredRequests(): List<Request> {
        // Filled while estimates are scanned, then sorted.
        val filteredRequests = mutableListOf<Request>()

        // Estimates are scanned in map iteration order.
        estimates.values.filter {
            // The status lookup runs once per estimate. If no "progress" status exists, 0 is used,
            // and only estimates with status id 0 match.
            it.estimateStatusId == (estimateStatuses.values.firstOrNull { status ->
                status.i18nId == "progress"
            }?.id ?: 0)
        }.forEach { estimate ->
            requests[estimate.requestId]?.let {
                // Estimates whose requestId has no stored request add nothing.
                filteredRequests.add(it)
            }
        }

        // A request appears once for each matching estimate, so several estimates on one request
        // give duplicates.
        return filteredRequests.sortedByDescending { it.id }
    }

    // Reads the full contractServices map, not a filtered state field.
    @JsonIgnore
    fun contractServicesFiltered(disciplineId: Int): List<ContractService> {
        // Only the first 100 matches in map iteration order are kept.
        return contractServices.values.filter { it.disciplineId == disciplineId }.take(100)
    }

    // Reads the servicePackagesFiltered state field, not servicePackages, so it only sees packages
    // already put there.
    @JsonIgnore
    fun servicePackagesFiltered(disciplineId: Int): List<ServicePackage> {
        // Like contractServicesFiltered, at most 100 matches are kept, in map iteration order.
        return servicePackagesFiltered.values.filter { it.disciplineId == disciplineId }.take(100)
    }

    // Computed on each read from user.subprojectId. It is null when there is no user or no
    // matching subproject.
    @get:JsonIgnore
    val subproject: Subproject? get() {
        // A null subprojectId looks up a null key and finds nothing.
        return subprojects[user?.subprojectId]
    }

    // Returns every subproject labelled as "<project description> - <subproject description>",
    // sorted by project and then by subproject.
    @JsonIgnore
    fun getAllSubprojects(): List<Subproject> {
        // This local list shadows the subprojects property, so the property is read below as
        // this.subprojects.
        val subprojects = mutableListOf<Subproject>()

        // Sorts by project description, with nulls first, then by subproject description. Each
        // item is a copy, so stored subprojects keep their own descriptions.
        return this.subprojects.values.sortedWith(Comparator { a: Subproject, b: Subproject ->
            compareBy<Subproject> { projects[it.projectId]?.description }.compare(a, b)
        }.thenBy { it.description }).forEach {
            // A missing project gives a label of the form "null - <description>".
            subprojects.add(it.copy(description = "${projects[it.projectId]?.description} - ${it.description}"))
        }.let { subprojects }
    }

    // Collects single and multiple datasheet filters that belong to the flexible's template and to
    // the given datasheet template, with a tag equal to tag.
    @JsonIgnore
    fun getFilteredDatasheetFilters(flexible: FlexibleEditable, datasheetTemplateId: Int, tag: String? = null): List<BaseDatasheetFilter> {
        // Single filters are added first, then multiple filters, each in map iteration order.
        val datasheetFilters = mutableListOf<BaseDatasheetFilter>()

        // The template is resolved through each filter's eavTemplate(this), and filters whose
        // template cannot be resolved are dropped.
        eavDatasheetFilters.values.filter { it.eavTemplate(this)?.id == flexible.eavTemplateId }.let {
            // A null tag matches only filters whose tag is also null.
            datasheetFilters.addAll(it.filter { it.datasheetTemplateId == datasheetTemplateId && it.getTag(this) == tag })
        }

        // The same template match for the multiple-filter table.
        multipleEavDatasheetFilters.values.filter { it.eavTemplate(this)?.id == flexible.eavTemplateId }.let {
            // The same datasheet template and tag conditions as for single filters.
            datasheetFilters.addAll(it.filter { it.datasheetTemplateId == datasheetTemplateId && it.getTag(this) == tag })
        }

        // Duplicates are not removed across the two tables.
        return datasheetFilters
    }

    @JsonIgnore
    fun getDatasheets(dataSheetTemplateId: Int): List<Datasheet> {
        // Unlike getDatasheetItems, this ignores searchResult and keeps drafts and pending-destroy
        // items.
        return this.datasheets.values.asSequence().filter { it.eavTemplateId == dataSheetTemplateId }.toList()
    }

    @JsonIgnore
    fun getDatasheetItems(eavTemplateId: Int): List<Datasheet> {
        // Only items whose new is exactly false pass. Results are newest id first.
        return getDatasheetMap().values.filter { it.eavTemplateId == eavTemplateId && it.new == false && !it.pendingDestroy && !it.draft }.sortedByDescending { it.id }
    }

    // The same switch used for inspects and progresses, over datasheets.
    @JsonIgnore
    fun getDatasheetMap(): Map<Int, Datasheet> {
        // The choice depends only on whether searchResult is null.
        return (if (searchResult == null) {
            // With no search, the full synced datasheets map is used.
            datasheets
        } else {
            // This is the same searchResult as in getInspectsMap; while it is set, it replaces
            // datasheets too.
            searchResult as Map<Int, Datasheet>
        })
    }

    // Any pending entry in syncActions counts as syncing.
    @JsonIgnore
    fun isSync(): Boolean {
        // An empty list means no sync is running.
        return syncActions.isNotEmpty()
    }

    // Any pending entry in fetchActions counts as fetching.
    @JsonIgnore
    fun isFetching(): Boolean {
        // An empty set means no fetch is running.
        return fetchActions.isNotEmpty()
    }

    // Matches the exact action string; duplicates in the list do not change the result.
    @JsonIgnore
    fun actionIsInSync(action: String): Boolean {
        // A linear scan of the ordered list.
        return this.syncActions.contains(action)
    }

    // A direct lookup in inspects; searchResult is not consulted.
    @JsonIgnore
    fun findInspection(id: Int): Inspect? {
        // Returns null when no inspection has this id.
        return inspects[id]
    }

    // Unlike getEavTemplatesByType, the result is ordered by ascending id.
    @JsonIgnore
    fun findEavTemplates(type: String): List<EavTemplate> {
        // The sequence filters lazily, then sorts and collects into a list.
        return this.eavTemplates.values.asSequence().filter { it.templateType == type }
            .sortedBy { it.id }.toList()
    }



    @JsonIgnore
    fun forbidColumnsToBeCopied(templateId: Int?): List<String> {
        // A null templateId matches only columns whose eavTemplateId is also null.
        return eavColumns.values.filter { it.eavTemplateId == templateId && (it.getColumnType(this)?.description == "picture" || it.getColumnType(this)?.description == "signature") }.mapNotNull { it.description }
    }

    // Returns the columns flagged for preview on mobile from every template of the given type.
    @JsonIgnore
    fun getPreviewOnMobileColumns(templateType: String): List<EavColumn> {
        // The template ids are kept in a list, so each column check is a linear contains.
        val relevantTemplates = eavTemplates.values.filter { it.templateType == templateType }.map { it.id }
        // Columns from every template of the given type are merged, then ordered by position.
        val relevantColumns = eavColumns.values.filter { it.isPreviewOnMobile == true && relevantTemplates.contains(it.eavTemplateId) }
        // sortedBy is stable, so columns with equal positions keep their eavColumns order.
        return relevantColumns.sortedBy { it.position }
    }

    // or is the non-short-circuit Boolean operator, so both flags are read, with the same result
    // as ||.
    @JsonIgnore
    fun responsiblesForRequestOrScoping() = employees.values.filter { it.requestResponsible or it.scopeResponsible }


    // Either the request-responsible or the progress-responsible flag qualifies.
    @JsonIgnore
    fun responsiblesForRequestOrProgress() = employees.values.filter { it.requestResponsible or it.progressResponsible }

    // Only the request-responsible flag is checked.
    @JsonIgnore
    fun responsiblesForRequest() = employees.values.filter { it.requestResponsible }

    // Only the scope-responsible flag is checked.
    @JsonIgnore
    fun responsiblesForScoping() = employees.values.filter { it.scopeResponsible }

    // Only the progress-responsible flag is checked.
    @JsonIgnore
    fun responsiblesForProgress() = employees.values.filter { it.progressResponsible }

    // Only the inspection-responsible flag is checked.
    @JsonIgnore
    fun responsiblesForInspection(): List<Employee> {
        // Employees are returned in map iteration order.
        return employees.values.filter {
            // The inspection-responsible flag alone decides.
            it.inspectionResponsible
        }
    }

    // When several estimates share a request, the first one in map iteration order is returned. A
    // null requestId gives null.
    @JsonIgnore
    fun getEstimate(requestId: Int?): Estimate? = estimates.values.firstOrNull { requestId != null && it.requestId == requestId }

    // The subproject is chosen by user.selectedSubproject here, whereas scopeScheduleType uses
    // subprojectId. An unknown schedule value or a missing subproject gives an empty list.
    @JsonIgnore
    fun scopeScheduleResponsibles() = when (subprojects[user?.selectedSubproject]?.scopeSchedule) {
        "request" -> responsiblesForRequestOrScoping()
        "scoping" -> responsiblesForScoping()
        else -> emptyList()
    }

    // "request" widens the list to request responsibles; "progress" uses progress responsibles
    // only.
    @JsonIgnore
    fun progressScheduleResponsibles() = when (subprojects[user?.selectedSubproject]?.progressSchedule) {
        "request" -> responsiblesForRequestOrProgress()
        "progress" -> responsiblesForProgress()
        else -> emptyList()
    }

    // Unlike progressScheduleResponsibles, the "request" value gives only request responsibles,
    // and a "scoping" value maps to scope responsibles.
    @JsonIgnore
    fun progressScheduleServiceResponsibles() = when (subprojects[user?.selectedSubproject]?.progressSchedule) {
        "request" -> responsiblesForRequest()
        "scoping" -> responsiblesForScoping()
        "progress" -> responsiblesForProgress()
        else -> emptyList()
    }

    // Falls back to "request" when there is no current subproject or its scopeSchedule is null.
    @JsonIgnore
    fun scopeScheduleType(): String = subproject?.scopeSchedule ?: "request"

    // Falls back to "request" when there is no current subproject or its progressSchedule is null.
    @JsonIgnore
    fun progressScheduleType(): String = subproject?.progressSchedule ?: "request"

    // Maps the model type to the module key used in the status maps. A Request uses the caller's
    // requestType, so with the default "" it looks under the key "". An EavTemplate is checked
    // under "datasheets" by its template id.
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

    // Only "sync_error", "dirty" and "discard" are recognized; any other status gives false. A
    // missing module key also gives false, through the == true check.
    @JsonIgnore
    fun hasSyncStatus(id: Int, moduleName: String, status: String) = when (status) {
        "sync_error" -> syncErrors[moduleName]?.contains(id) == true
        "dirty" -> dirties[moduleName]?.contains(id) == true
        "discard" -> discarded[moduleName]?.contains(id) == true
        else -> false
    }

    // A null ids list places no restriction: null?.contains gives null, and null != false is true.
    // A non-null list, even an empty one, must contain the formula id.
    @JsonIgnore
    fun getFormulas(eavTemplateId: Int, category: String, ids: List<Int>? = null): List<Formula> =
        formulas.values.filter { it.eavTemplateId == eavTemplateId && it.category == category && (ids?.contains(it.id) != false) }

    // The safe cast checks only that searchResult is a Map, so any non-null search result is used
    // as progress services. The elements are not checked.
    @JsonIgnore
    fun getFilteredProgressServices(): List<ProgressService> = ((searchResult as? Map<Int, ProgressService>) ?: progressServices).values.toList()

    // Casts getMap(name) so the values are typed as T. The cast is unchecked, so elements are not
    // verified.
    @Suppress("UNCHECKED_CAST")
    fun <T> getMap(name: String?, clazz: Class<T>): Map<*, T>? = getMap(name) as Map<*, T>?

    fun getFlexibleMap(record: FlexibleEditable): Map<Int, FlexibleEditable> {
        // The module name comes from the record itself, so each record type resolves its own map.
        val name = record.flexibleName()
        // This cast is non-null, so a name that getMap cannot resolve throws instead of returning
        // null.
        return getMap(name, SyncConstants.converter(name)) as Map<Int, FlexibleEditable>
    }

    // Applies callback to the stored version of the record with payload's id, not to payload
    // itself, and stores the result under the same id.
    fun mutateFlexible(payload: FlexibleEditable, callback: (FlexibleEditable) -> FlexibleEditable): AppState {
        // The element class only types the lookup below.
        val clazz = SyncConstants.converter(payload.flexibleName())
        // Works on a copy of the map. The state is returned unchanged when the module has no map
        // or the record's id is not in it.
        val mutableMap = getMap(payload.flexibleName(), clazz)?.toMutableMap() ?: return this

        // Values that are not FlexibleEditable are treated as absent.
        val flexible = mutableMap[payload.id] as? FlexibleEditable ?: return this
        // The callback's result is stored under the original id, even if the callback changes the
        // id field.
        mutableMap[flexible.id] = callback(flexible)

        // The map goes back under the stored record's module name.
        return setContent(flexible.flexibleName(), mutableMap)
    }

    @JsonIgnore
    fun setFlexibles(records: List<FlexibleEditable>): AppState {
        // Each record is applied to the state produced by the previous one, so a later record with
        // the same id wins.
        var newState = this
        // An empty list returns this.
        for (record in records) {
            // A record whose module cannot be resolved is skipped; setFlexible returns the state
            // unchanged.
            newState = newState.setFlexible(record)
        }
        // The state after all records have been applied.
        return newState
    }

    // Upserts a single record into the map of its own module.
    @JsonIgnore
    fun setFlexible(record: FlexibleEditable): AppState {
        // The element class only types the lookup below.
        val clazz = SyncConstants.converter(record.flexibleName())
        // Works on a copy. An unresolved module returns this unchanged.
        val mutableMap = getMap(record.flexibleName(), clazz)?.toMutableMap() ?: return this

        // Inserts a new record or replaces the existing one with the same id.
        mutableMap[record.id] = record

        // Stored back under the record's module name through setContent.
        return setContent(record.flexibleName(), mutableMap)
    }

    fun getRecordByUuid(record: FlexibleEditable): FlexibleEditable? {
        // A record without a uuid can never be matched.
        val uuid = record.uuid ?: return null

        // The search is limited to the record's own module.
        return getRecordByUuid(uuid, record.flexibleName())
    }

    // Returns the first record in the named module with a matching uuid, in map iteration order.
    fun getRecordByUuid(uuid: String, name: String?): FlexibleEditable? {
        // An unknown module name, or a value that is not a map, gives null. The copy is only read.
        val flexibles = (getMap(name, SyncConstants.converter(name)) as? Map<Int, FlexibleEditable>)?.toMutableMap() ?: return null

        // Stored records with a null uuid are skipped.
        return flexibles.values.firstOrNull { it.uuid != null && it.uuid == uuid }
    }

    // A direct id lookup in the named module. An unknown module or id gives null.
    fun getFlexibleByName(id: Int, flexibleName: String): FlexibleEditable? {
        // Unlike getFlexibleMap, an unresolved name gives null here instead of throwing.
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
        val name = SyncConstants.switch(picture.imageableType)
        // An unknown module name gives null.
        val mutableMap = getMap(name, SyncConstants.converter(name))?.toMutableMap() ?: return null

        // Null if the parent id is absent or the stored value is not a FlexibleEditable.
        return mutableMap[picture.imageableId] as? FlexibleEditable ?: return null
    }

    // Finds the picture in the parent record's own pictures list by uuid, not in the state-level
    // pictures map.
    @Deprecated("Will be changed for the new getPicture soon")
    fun getPictureDep(picture: Picture): Picture? {
        // A missing parent or pictures list, or no uuid match, gives null.
        return getPictureRecord(picture)?.pictures?.firstOrNull { it.uuid == picture.uuid }
    }

    // Reads the state-level pictures map, which is keyed by uuid.
    fun getPicture(picture: Picture): Picture? {
        // No picture stored under that uuid gives null.
        return pictures[picture.uuid]
    }

    // Updates a picture inside the parent record's pictures list, not in the state-level pictures
    // map.
    @Deprecated("Will be changed for the new mutatePicture soon")
    fun mutatePictureDep(_picture: Picture, callback: (Picture) -> Picture): AppState {
        // A picture with no resolvable parent leaves the state unchanged.
        val flexibleRecord = getPictureRecord(_picture) ?: return this

        // The parent's pictures list must be non-null; the !! throws otherwise.
        val parts = flexibleRecord.pictures!!.partition { it.uuid == _picture.uuid }

        // If no picture with this uuid is attached yet, the callback runs on the given picture, so
        // it gets appended. Either way the updated picture ends up last in the list.
        val picture = parts.first.firstOrNull() ?: _picture
        // All pictures with other uuids are kept in their current order.
        val ignores = parts.second.toMutableList()
        // If several pictures share the uuid, only the first is updated and the rest are dropped.
        ignores.add(callback(picture))

        // Replace the parent record's pictures with the updated list
        return mutateFlexible(flexibleRecord) {
            it.copyPictures(pictures = ignores)
        }
    }


    // Updates the state-level pictures map, keyed by uuid.
    fun mutatePicture(_picture: Picture, callback: (Picture) -> Picture): AppState {
        // A picture without a uuid leaves the state unchanged.
        val uuid: String = _picture.uuid ?: return this
        // If no picture is stored under this uuid yet, the callback runs on the passed picture,
        // and the result is stored under that uuid.
        val pic: Picture = pictures[uuid] ?: _picture
        // The map is copied, the callback's result is put in under uuid, and the result goes
        // through setContent.
        return setContent("pictures", pictures.toMutableMap().apply { this[uuid] = pic.let(callback) })
    }

    // Searches the parent record's signatures list by uuid. A missing parent or no match gives
    // null.
    fun getSignature(signature: Picture): Picture? =
        getPictureRecord(signature)?.signatures?.firstOrNull { it.uuid == signature.uuid }

    /**
     * Only the oldest picture is checked. If it is not a signature, this returns null even when a
     * later picture is one.
     */
    fun getSignature(flexible: FlexibleEditable, columnKey: String): Picture? =
        getPictures(flexible, columnKey).firstOrNull()?.let { first ->
            if (first.isSignature) first else null
        }

    // Resolves the column by key on the flexible, then turns the stored value into picture uuids.
    fun getPictures(flexible: FlexibleEditable, columnKey: String): List<Picture> {
        // A column key that the flexible cannot resolve gives an empty list.
        val column = flexible.getColumn(this, columnKey) ?: return listOf()
        // Only picture and signature column types hold picture uuids. An unknown column or any
        // other type gives an empty list.
        return if (
            columnTypes[column.columnTypeId]?.description == "picture" ||
            columnTypes[column.columnTypeId]?.description == "signature"
        ) getPictureUuids(flexible.getFlexibleColumn(columnKey)).let(::getPicturesByUuids) else listOf()
    }

    // A single String becomes a one-element list. For a List, the safe cast cannot check element
    // types, so non-string elements only fail later when they are used as strings.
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

    // Returns the picture stored under uuid only when it is flagged as a signature, and null
    // otherwise.
    fun getSignatureByUuid(uuid: String): Picture? = pictures[uuid]?.let { if (it.isSignature) it else null }

    // Removes the picture by uuid from its parent record's pictures list.
    @Deprecated("Will be changed for the new removePicture soon")
    fun removePictureDep(picture: Picture): AppState {
        // An unresolvable parent leaves the state unchanged.
        val record = getPictureRecord(picture) ?: return this
        // Every entry with the matching uuid is removed.
        val updated = record.pictures.filterNot { it.uuid == picture.uuid }
        // The filtered list replaces the record's pictures through mutateFlexible.
        return mutateFlexible(record) { it.copyPictures(pictures = updated) }
    }

    // Works on the state-level pictures map instead of a parent record's list.
    fun removePicture(picture: Picture): AppState {
        // This drops every entry whose picture uuid matches, whatever key it is stored under.
        val updated = pictures.filterKeys { pictures[it]?.uuid != picture.uuid }
        // Built with copy directly instead of setContent, so only the pictures property changes.
        return copy(pictures = updated)
    }

    // Upserts a picture into the state-level map under its own uuid.
    @JsonIgnore
    fun setPicture(picture: Picture): AppState {
        // A picture without a uuid is not stored.
        val uuid: String = picture.uuid ?: return this
        // The map is copied, so the current state's map is not changed.
        return setContent("pictures", pictures.toMutableMap().apply { this[uuid] = picture })
    }

    // Updates a signature in the parent record's signatures list instead of the pictures list.
    @Deprecated("Will be changed for the new mutatePicture soon")
    fun mutateSignatureDep(_picture: Picture, callback: (Picture) -> Picture): AppState {
        // An unresolvable parent leaves the state unchanged.
        val record = getPictureRecord(_picture) ?: return this
        // The matching signature is taken out and its updated version goes at the end of the list.
        // If there is no match, the callback runs on the passed picture and the result is
        // appended.
        val (self, others) = record.signatures.partition { it.uuid == _picture.uuid }
        // Only the first matching signature is updated; any other duplicates are dropped.
        val updated = (self.firstOrNull() ?: _picture).let(callback)
        // The other signatures keep their order, and the updated one is appended.
        val signaturesUpdated = others + updated
        // Replaces only the signatures list on the stored parent record.
        return mutateFlexible(record) { it.copyPictures(signatures = signaturesUpdated) }
    }

    // Includes every column of the template, regardless of visibility or type, in eavColumns
    // order.
    @JsonIgnore
    fun templateColumns(templateId: Int): List<EavColumn> = eavColumns.values.filter { it.eavTemplateId == templateId }

    // The stored history with the same id is returned for the two known history types. Any other
    // type, including null, gives null.
    @JsonIgnore
    fun history(history: History?): History? = when (history) {
        is ProgressHistory -> progressHistories[history.id]
        is ProgressServiceHistory -> progressServiceHistories[history.id]
        else -> null
    }

    // A name that getMap cannot resolve, or a value that is not a map, gives null instead of an
    // empty list.
    @JsonIgnore
    fun histories(historyName: String): List<History>? =
        (getMap(historyName, SyncConstants.converter(historyName)) as? Map<*, History>)?.values?.toList()

    // Builds the form sections for a template: each section's own renderable, valid columns plus
    // the merged datasheet filter columns grouped into that section.
    fun sectionsWithColumns(templateId: Int): List<EavSection> {
        // Keyed by section id, with a section id of 0 when the column has none.
        val datasheets = getMergedDatasheetFilters(templateId)
        // Only sections of this template are kept, along with their map keys.
        val sections = eavSections.filter { (_, section) -> section.eavTemplateId == templateId }
        // Columns must belong to the template, have a renderable type (a null type id is checked
        // as 0) and pass isValidColumn.
        val columns = eavColumns.values
            .filter { templateId == it.eavTemplateId && ColumnType.isRenderable(it.columnTypeId ?: 0) && it.isValidColumn(this) }
            .groupBy { it.eavSectionId }

        // Each section is copied; the stored sections are not modified.
        return sections.values.map { section ->
            val sc = columns[section.id].orEmpty()
            // The datasheet filter columns for this section, or an empty list.
            val dc = datasheets[section.id].orEmpty()
            // A section counts as visible when any of its merged columns is visible. Sections left
            // with no columns are dropped, and the rest are ordered by position.
            concatAndMapColumns(sc, dc).let {
                // The copy replaces columns with the merged map and recalculates visible.
                section.copy(
                    columns = it,
                    visible = it.values.any { it.visible }
                )
            }
        }
        .filter { it.columns.isNotEmpty() }
        .sortedBy { it.position }
    }

    // Builds the form state for a flexible from its template. A flexible with no eavTemplateId
    // gets a payload holding only the flexible.
    @JsonIgnore
    fun buildFormState(flexible: FlexibleEditable): FormStatePayload =
        flexible.eavTemplateId?.let {
            // The sections and formulas are both built from the same template id.
            FormStatePayload(
                flexible = flexible,
                sectionsState = buildSectionsState(it),
                formulasState = buildFormulasState(it)
            )
        } ?: FormStatePayload(flexible = flexible)

    // Keyed by section id, so it matches the shape of the sectionsState field.
    @JsonIgnore
    fun buildSectionsState(templateId: Int): Map<Int, EavSection> =
        sectionsWithColumns(templateId).associateBy { it.id }


    // Sorts the template's formulas into visibility and required lists, by the column field each
    // one targets.
    @JsonIgnore
    fun buildFormulasState(templateId: Int): FormulasStatePayload {
        // Collects formulas that target the "visible_on_mobile" field.
        val visibleOnMobile = mutableListOf<Formula>()
        // Collects formulas that target the "required" field.
        val forceRequired = mutableListOf<Formula>()

        // Formulas whose column is unknown, or whose field is neither of the two handled below,
        // are left out of the payload.
        formulas.values.filter { formula ->
            val column = eavColumns[formula.eavColumnId]
            // The column must exist, but its template is not compared; only the formula's own
            // template id is.
            column != null
                && formula.eavTemplateId == templateId
        }.forEach { formula ->
            when (formula.eavColumnField) {
                "visible_on_mobile" -> visibleOnMobile.add(formula)
                "required" -> forceRequired.add(formula)
            }
        }

        // Both lists keep formulas map iteration order.
        return FormulasStatePayload(
            visibilityFormulaState = visibleOnMobile,
            mandatoryFormulaState = forceRequired
        )
    }


    // The default section id comes from the column itself, or 0 if the column is unknown. With no
    // section state or no column entry, the column is treated as visible.
    @JsonIgnore
    fun isColumnVisible(eavColumnId: Int, eavSectionId: Int = eavColumns[eavColumnId]?.eavSectionId ?: 0) =
        sectionsState[eavSectionId]?.columns?.get(eavColumnId)?.visible ?: true

    // A section missing from sectionsState counts as visible.
    @JsonIgnore
    fun isSectionVisible(eavSectionId: Int) =
        sectionsState[eavSectionId]?.visible ?: true

    // Gathers the visible filter columns of the flexible template from both filter tables, merges
    // each group into one column and groups the results by section id.
    @JsonIgnore
    fun getMergedDatasheetFilters(flexibleTemplateId: Int): Map<Int, List<EavColumn>> {
        // Single filters come first, then multiple filters.
        val filters = mutableListOf<BaseDatasheetFilter>().apply {
            // A filter counts only if its column exists, belongs to this template and is visible.
            addAll(
                eavDatasheetFilters.values.filter { filter ->
                    eavColumns[filter.eavColumnId]?.run {
                        eavTemplateId == flexibleTemplateId && isVisible
                    } ?: false
                }
            )
            // The same checks for the multiple-filter table.
            addAll(
                multipleEavDatasheetFilters.values.filter { filter ->
                    eavColumns[filter.eavColumnId]?.run {
                        eavTemplateId == flexibleTemplateId && isVisible
                    } ?: false
                }
            )
        }

        // Filters sharing a datasheet template and tag are compressed into one column per group
        return filters.groupBy { it.datasheetTemplateId to it.getTag(this).orEmpty() }
            .mapNotNull { compressDatasheetFilters(it.key.first, it.key.second, it.value) }
            .groupBy { it.eavSectionId ?: 0 }
    }


    
    /**
     * This method receive a list of column's filters and compress and return a merged filter.
     *
     * @param category: Chosen category
     *
     * @return The merged column's filter, a single EavColumn that contains all other filters,
     * or null when no filter has a known column or the first column has no section.
     */
    private fun compressDatasheetFilters(
        datasheetTemplateId: Int,
        category: String,
        filters: List<BaseDatasheetFilter>
    ): EavColumn? {
        // Holds the columns found for this group.
        val columns = arrayListOf<EavColumn>()
        
        // Filters whose eavColumnId has no entry in eavColumns are skipped, so the merged
        // filter may cover fewer columns than filters given.
        filters.forEach { filter ->
            eavColumns[filter.eavColumnId]?.let {
                // Columns are added in the order of their filters.
                columns.add(it)
            }
        }
        
        // sortedBy is stable, so columns with equal position keep the order of their filters.
        val compressedColumns = columns.sortedBy { it.position }
        
        // An empty filter list, or one where no column is found, yields null here.
        val merged = compressedColumns.firstOrNull() ?: return null
        // The merged column's position becomes the order of the group.
        val order = merged.position
        // Only the lowest-position column's section is checked; if it has none, the result is null
        // even when later columns have a section.
        val sectionId = merged.eavSectionId ?: return null
        
        // The result keeps the first column's id and other fields and adds a group listing every
        // matched column, itself included. For example, positions 3, 1 and 2 give a copy of the
        // position-1 column with order 1 and filters sorted as 1, 2, 3.
        return merged.copy(
            datasheetFilterGroups = DatasheetFilterGroup(
                eavTemplateId = datasheetTemplateId,
                category = category,
                order = order,
                sectionId = sectionId,
                filters = compressedColumns
            )
        )
    }
    
    // Merges both column lists into one map keyed by column id, in position order.
    private fun concatAndMapColumns(
        eavCols: List<EavColumn>,
        workflowCols: List<EavColumn>
    ): Map<Int, EavColumn> {
        // Stable sort: on equal position, eavCols entries stay ahead of workflowCols entries.
        val allColumns = (eavCols + workflowCols).sortedBy { it.position }
        // toMap keeps iteration order. On a duplicate id, the later entry's value wins, meaning
        // the higher-position column, or the workflow column on a tie, but the key keeps the slot
        // of its first occurrence.
        return allColumns.map { it.id to it }.toMap()
    }

    // Holds the default id given to every state.
    companion object {
        /**
         * The default for the id property, so every state built without an explicit id gets 1.
         */
        const val ROOM_RECORD_ID = 1L
    }
}
