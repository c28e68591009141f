package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.helpers.DeviceLocation
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import java.util.Date

data class AppState(
    var id:Long = 1L,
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
    @JsonIgnore
    val buffer: Map<Int, Any> = mutableMapOf(),
    @JsonIgnore
    val newBuffer: Map<String, Any> = mutableMapOf(),
    val syncErrors: Map<String, HashSet<Int>> = mutableMapOf<String, HashSet<Int>>(),
    val dirties: Map<String, HashSet<Int>> = mutableMapOf(),
    val discarded: Map<String, HashSet<Int>> = mutableMapOf(),
    val syncPercentage: Double = 0.0,
    val lastUpdateNotice: Date = DateHelper.getEpoch(),
    val lastSyncDates: Map<String, Date> = mutableMapOf(),
    val lastCompleteSyncDate: Date = DateHelper.getEpoch(),
    val nextAvailableId: Int = -2,

    // user/ app state props
    val signedIn: Boolean = false,
    val stateStarted: Boolean = true,
    val user: User? = null,
    val appVersion: AppVersion? = null,
    @JsonIgnore val authenticating: Boolean = false,
    @JsonIgnore val minAppVersion: Version? = null,
    @JsonIgnore val hasNetwork: Boolean = false,
    @JsonIgnore val notifications:List<HttpNotification> = mutableListOf(),
    @JsonIgnore val syncActions: MutableList<String> = mutableListOf(),
    @JsonIgnore val fetchActions: HashSet<String> = hashSetOf<String>(),
    //mapping props
    @JsonIgnore val requestTitleMapForScoping:Map<Int, RequestTitle> = mutableMapOf(),

    // ui props
    val unmappedMap53: Map<Int, Any> = mutableMapOf(),
    val unmappedMap54: Map<Int, Any> = mutableMapOf(),
    val unmappedMap55: Map<Int, Any> = mutableMapOf(),
    val unmappedMap56: Map<Int, Any>? = null,
    val search: Search? = null,
    val filter: Filter? = null,
    val scheduleFilter: ScheduleFilter? = null,
    val scheduleAllResponsiblesFilter: ScheduleAllResponsiblesFilter? = null,
    val unmappedMap57: Map<Int, Any>? = null,
    val unmappedList2: List<Any> = listOf(),
    val unmappedMap58: Map<Int, Any> = mutableMapOf(),
    val unmappedMap59: Map<Int, Any> = mutableMapOf(),
    val unmappedMap60: Map<Int, Any> = mutableMapOf(),
    val unmappedList3: List<Any> = listOf(),
    val unmappedMap61: Map<Int, Any> = mutableMapOf(),
    val deviceLocation: DeviceLocation? = null,
    val unmappedMap62: Map<Int, Any> = mutableMapOf(),
    val unmappedList4: List<Any> = listOf(),
    val unmappedList5: List<Any> = listOf(),
    val unmappedMap63: Map<Int, Any> = mutableMapOf(),
)
