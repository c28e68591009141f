package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.helpers.DeviceLocation
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import java.util.Date
import java.util.HashSet

data class AppState constructor(
        var id: Long,
        val projects: MutableMap<Int, Project>,
        val areas: MutableMap<Int, Area>,
        val subareas: MutableMap<Int, Subarea>,
        val estimateServices: MutableMap<Int, EstimateService>,
        val estimateStatuses: MutableMap<Int, EstimateStatus>,
        val estimates: MutableMap<Int, Estimate>,

        val requests: MutableMap<Int, Request>,
        val requestStatuses: MutableMap<Int, RequestStatus>,
        val scopes: MutableMap<Int, Scope>,
        val inspectStatuses: MutableMap<Int, InspectStatus>,
        val progressStatuses: MutableMap<Int, ProgressStatus>,
        val progressServiceStatuses: MutableMap<Int, ProgressServiceStatus>,
        val disciplines: MutableMap<Int, Discipline>,
        val columnTypes: MutableMap<Int, ColumnType>,
        val variableTypes: MutableMap<Int, VariableType>,
        val employees: MutableMap<Int, Employee>,
        val contractServices: MutableMap<Int, ContractService>,
        val fieldSettings: MutableMap<Int, FieldSettings>,
        val formulas: MutableMap<Int, Formula>,
        val formulaServices: MutableMap<Int, FormulaService>,
        val inspects: MutableMap<Int, Inspect>,
        val eavDatasheetAggregations: MutableMap<Int, EavDatasheetAggregation>,
        val eavAggregationFunctions: MutableMap<Int, EavAggregationFunction>,
        val eavTemplates: MutableMap<Int, EavTemplate>,
        val eavColumns: MutableMap<Int, EavColumn>,
        val eavSections: MutableMap<Int, EavSection>,
        val matrixAxes: MutableMap<Int, MatrixAxis>,

        val servicePackages: MutableMap<Int, ServicePackage>,
        val servicePackagesContractServices: MutableMap<Int, ServicePackageContractService>,

        val visibleFields: MutableMap<Int, VisibleField>,
        val workPositions: MutableMap<Int, WorkPosition>,

        // picture map (key: fileGuid, value: picture)
        val pictures: MutableMap<String, Picture>,
        val progresses: MutableMap<Int, Progress>,
        val progressHistories: MutableMap<Int, ProgressHistory>,
        val progressServices: MutableMap<Int, ProgressService>,
        val progressServiceHistories: MutableMap<Int, ProgressServiceHistory>,

        val units: MutableMap<Int, Unit>,
        val matrices: MutableMap<Int, Matrix>,

        val assets: MutableMap<Int, Asset>,
        val subprojects: MutableMap<Int, Subproject>,

        val lookupFieldsValue: MutableMap<Int, LookupFieldsValue>,
        val datasheets: MutableMap<Int, Datasheet>,
        val datasheetCategories: MutableMap<Int, DatasheetCategory>,
        val timeRecordHistorySetups: MutableMap<Int, TimeRecordHistorySetup>,
        val eavDatasheetFilters: MutableMap<Int, EavDatasheetFilter>,
        val multipleEavDatasheetFilters: MutableMap<Int, MultipleEavDatasheetFilter>,

        @JsonIgnore
        val buffer: Map<Int, Any>,
        @JsonIgnore
        val newBuffer: Map<String, Any>, // new entities

        // public
        val syncErrors: Map<String, HashSet<Int>>,
        val dirties: Map<String, HashSet<Int>>,
        val discarded: Map<String, HashSet<Int>>,
        val syncPercentage: Double,
        val lastUpdateNotice: Date,
        val lastSyncDates: Map<String, Date>,

        // new objects in entity have id = -(nextAvailableId)
        val lastCompleteSyncDate: Date,
        val nextAvailableId: Int,
        val signedIn: Boolean,
        val stateStarted: Boolean, // all data loaded
        val user: User?,
        val appVersion: AppVersion?,

//         non-persist fields
        @JsonIgnore
        val authenticating: Boolean,
        @JsonIgnore
        val minAppVersion: Version?,
        @JsonIgnore
        val hasNetwork: Boolean,
        @JsonIgnore
        val notifications: MutableList<HttpNotification>,
        @JsonIgnore
        val syncActions: MutableList<String>,
        @JsonIgnore
        val fetchActions: HashSet<String>, // checklist fetch success for actions
        @JsonIgnore
        val requestTitleMapForScoping: MutableMap<Int, RequestTitle>,
        @JsonIgnore
        val requestTitleMapForInspection: MutableMap<Int, RequestTitle>,
        @JsonIgnore
        val scopeTitleMap: MutableMap<Int, ModelTitle>,
        @JsonIgnore
        val progressTitleMap: MutableMap<Int, ModelTitle>,

        @JsonIgnore
        val searchResult: Map<Int, Any>?,
        @JsonIgnore
        val search: Search?,
        @JsonIgnore
        val filter: Filter?,
        @JsonIgnore
        val scheduleFilter: ScheduleFilter?,
        @JsonIgnore
        val scheduleAllResponsiblesFilter: ScheduleAllResponsiblesFilter?,
        @JsonIgnore
        val scheduleResult: Map<Int, Any>?,
        @JsonIgnore
        val contractServicesColumns: MutableList<EavColumn>,
        @JsonIgnore
        val servicePackagesFiltered: MutableMap<Int, ServicePackage>,
        @JsonIgnore
        val datasheetGroupsResult: MutableMap<String, DatasheetGroupPayload>,
        @JsonIgnore
        val datasheetCountByTemplate: MutableMap<Int /*eav template id*/, Int>,
        @JsonIgnore
        val datasheetFilterStepBuffer: MutableList<String>,
        @JsonIgnore
        val dropFormulaBuffer: MutableMap<Int /*eav section id*/, DropFormulaBuffer>,
        @JsonIgnore
        val deviceCurrentLocation: DeviceLocation?,

        // local only state
        @JsonIgnore
        val sectionsState: MutableMap<Int, EavSection>,
        @JsonIgnore
        val visibilityFormulasState: MutableList<Formula>,
        @JsonIgnore
        val mandatoryFormulasState: MutableList<Formula>,
        @JsonIgnore

        val childrenSumState: MutableMap<String, Double> // "eavTemplateId-eavColumnId-parentDatasheetId" as key
)
