package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import java.util.Date

// The toString rendering also reads these fields, which are declared in the other parts of AppState:
//   private val datasheetFilterStepBuffer: List<String>
//   private val dropFormulaBuffer: Map<Int, DropFormulaBuffer>
//   private val deviceCurrentLocation: DeviceLocation
//   private val sectionsState: Map<Int, EavSection>
//   private val visibilityFormulasState: List<Formula>
//   private val mandatoryFormulasState: List<Formula>
//   private val childrenSumState: Map<String, Double>
data class AppState(
    private var id: Long,
    private val projects: Map<Int, Project>,
    private val areas: Map<Int, Area>,
    private val subareas: Map<Int, Subarea>,
    private val estimateServices: Map<Int, EstimateService>,
    private val estimateStatuses: Map<Int, EstimateStatus>,
    private val estimates: Map<Int, Estimate>,
    private val requests: Map<Int, Request>,
    private val requestStatuses: Map<Int, RequestStatus>,
    private val scopes: Map<Int, Scope>,
    private val inspectStatuses: Map<Int, InspectStatus>,
    private val progressStatuses: Map<Int, ProgressStatus>,
    private val progressServiceStatuses: Map<Int, ProgressServiceStatus>,
    private val disciplines: Map<Int, Discipline>,
    private val columnTypes: Map<Int, ColumnType>,
    private val variableTypes: Map<Int, VariableType>,
    private val employees: Map<Int, Employee>,
    private val contractServices: Map<Int, ContractService>,
    private val fieldSettings: Map<Int, FieldSettings>,
    private val formulas: Map<Int, Formula>,
    private val formulaServices: Map<Int, FormulaService>,
    private val inspects: Map<Int, Inspect>,
    private val eavDatasheetAggregations: Map<Int, EavDatasheetAggregation>,
    private val eavAggregationFunctions: Map<Int, EavAggregationFunction>,
    private val eavTemplates: Map<Int, EavTemplate>,
    private val eavColumns: Map<Int, EavColumn>,
    private val eavSections: Map<Int, EavSection>,
    private val matrixAxes: Map<Int, MatrixAxis>,
    private val servicePackages: Map<Int, ServicePackage>,
    private val servicePackagesContractServices: Map<Int, ServicePackageContractService>,
    private val visibleFields: Map<Int, VisibleField>,
    private val workPositions: Map<Int, WorkPosition>,
    private val pictures: Map<String, Picture>,
    private val progresses: Map<Int, Progress>,
    private val progressHistories: Map<Int, ProgressHistory>,
    private val progressServices: Map<Int, ProgressService>,
    private val progressServiceHistories: Map<Int, ProgressServiceHistory>,
    private val units: Map<Int, Unit>,
    private val matrices: Map<Int, Matrix>,
    private val assets: Map<Int, Asset>,
    private val subprojects: Map<Int, Subproject>,
    private val lookupFieldsValue: Map<Int, LookupFieldsValue>,
    private val datasheets: Map<Int, Datasheet>,
    private val datasheetCategories: Map<Int, DatasheetCategory>,
    private val timeRecordHistorySetups: Map<Int, TimeRecordHistorySetup>,
    private val eavDatasheetFilters: Map<Int, EavDatasheetFilter>,
    private val multipleEavDatasheetFilters: Map<Int, MultipleEavDatasheetFilter>,
    @field:JsonIgnore
    private val buffer: Map<Int, Any>,
    @field:JsonIgnore
    private val newBuffer: Map<String, Any>,
    private val syncErrors: Map<String, HashSet<Int>>,
    private val dirties: Map<String, HashSet<Int>>,
    private val discarded: Map<String, HashSet<Int>>,
    private val syncPercentage: Double,
    private val lastUpdateNotice: Date?,
    private val lastSyncDates: Map<String, Date>,
    private val lastCompleteSyncDate: Date?,
    private val nextAvailableId: Int,
    private val signedIn: Boolean,
    private val stateStarted: Boolean,
    private val user: User?,
    private val appVersion: AppVersion?,
    @field:JsonIgnore
    private val authenticating: Boolean,
    @field:JsonIgnore
    private val minAppVersion: Version?,
    @field:JsonIgnore
    private val hasNetwork: Boolean,
    @field:JsonIgnore
    private val notifications: List<HttpNotification>,
    @field:JsonIgnore
    private val syncActions: List<String>,
    @field:JsonIgnore
    private val fetchActions: HashSet<String>,
    @field:JsonIgnore
    private val requestTitleMapForScoping: Map<Int, RequestTitle>,
    @field:JsonIgnore
    private val requestTitleMapForInspection: Map<Int, RequestTitle>,
    @field:JsonIgnore
    private val scopeTitleMap: Map<Int, ModelTitle>,
    @field:JsonIgnore
    private val progressTitleMap: Map<Int, ModelTitle>,
    @field:JsonIgnore
    private val searchResult: Map<Int, Any>,
    @field:JsonIgnore
    private val search: Search?,
    @field:JsonIgnore
    private val filter: Filter?,
    @field:JsonIgnore
    private val scheduleFilter: ScheduleFilter?,
    @field:JsonIgnore
    private val scheduleAllResponsiblesFilter: ScheduleAllResponsiblesFilter?,
    @field:JsonIgnore
    private val scheduleResult: Map<Int, Any>,
    @field:JsonIgnore
    private val contractServicesColumns: List<EavColumn>,
    @field:JsonIgnore
    private val servicePackagesFiltered: Map<Int, ServicePackage>,
    @field:JsonIgnore
    private val datasheetGroupsResult: Map<String, DatasheetGroupPayload>,
    @field:JsonIgnore
    private val datasheetCountByTemplate: Map<Int, Int>
) {
    // Replaces the toString a data class would generate, which only lists primary-constructor
    // properties; this version also appends the state fields listed above, after all constructor
    // properties. A property added to the constructor or to those fields shows up here only if it
    // is also added to this template, so keep the two in step. The data class's equals, hashCode
    // and copy still cover only the constructor properties.
    override fun toString(): String {
        // The output is not the JSON form of the state. It includes every field marked
        // @field:JsonIgnore, such as buffer, newBuffer, authenticating, notifications and the
        // search and schedule results, none of which Jackson writes out. Each map and list is
        // expanded through its own toString, so the string grows with every entity held, and a
        // state with thousands of entries produces a string of matching size. Nullable fields such
        // as lastUpdateNotice, user, search or filter print as the literal text null rather than
        // being left out. Dates use java.util.Date's default toString format, so they are not in
        // the format used for serialization. Names are written as name=value pairs separated by ",
        // ", so a collection or model whose own toString contains ", " or "=" cannot be told apart
        // from the field boundaries by parsing.
        return "AppState(id=$id, projects=$projects, areas=$areas, subareas=$subareas, estimateServices=$estimateServices, estimateStatuses=$estimateStatuses, estimates=$estimates, requests=$requests, requestStatuses=$requestStatuses, scopes=$scopes, inspectStatuses=$inspectStatuses, progressStatuses=$progressStatuses, progressServiceStatuses=$progressServiceStatuses, disciplines=$disciplines, columnTypes=$columnTypes, variableTypes=$variableTypes, employees=$employees, contractServices=$contractServices, fieldSettings=$fieldSettings, formulas=$formulas, formulaServices=$formulaServices, inspects=$inspects, eavDatasheetAggregations=$eavDatasheetAggregations, eavAggregationFunctions=$eavAggregationFunctions, eavTemplates=$eavTemplates, eavColumns=$eavColumns, eavSections=$eavSections, matrixAxes=$matrixAxes, servicePackages=$servicePackages, servicePackagesContractServices=$servicePackagesContractServices, visibleFields=$visibleFields, workPositions=$workPositions, pictures=$pictures, progresses=$progresses, progressHistories=$progressHistories, progressServices=$progressServices, progressServiceHistories=$progressServiceHistories, units=$units, matrices=$matrices, assets=$assets, subprojects=$subprojects, lookupFieldsValue=$lookupFieldsValue, datasheets=$datasheets, datasheetCategories=$datasheetCategories, timeRecordHistorySetups=$timeRecordHistorySetups, eavDatasheetFilters=$eavDatasheetFilters, multipleEavDatasheetFilters=$multipleEavDatasheetFilters, buffer=$buffer, newBuffer=$newBuffer, syncErrors=$syncErrors, dirties=$dirties, discarded=$discarded, syncPercentage=$syncPercentage, lastUpdateNotice=$lastUpdateNotice, lastSyncDates=$lastSyncDates, lastCompleteSyncDate=$lastCompleteSyncDate, nextAvailableId=$nextAvailableId, signedIn=$signedIn, stateStarted=$stateStarted, user=$user, appVersion=$appVersion, authenticating=$authenticating, minAppVersion=$minAppVersion, hasNetwork=$hasNetwork, notifications=$notifications, syncActions=$syncActions, fetchActions=$fetchActions, requestTitleMapForScoping=$requestTitleMapForScoping, requestTitleMapForInspection=$requestTitleMapForInspection, scopeTitleMap=$scopeTitleMap, progressTitleMap=$progressTitleMap, searchResult=$searchResult, search=$search, filter=$filter, scheduleFilter=$scheduleFilter, scheduleAllResponsiblesFilter=$scheduleAllResponsiblesFilter, scheduleResult=$scheduleResult, contractServicesColumns=$contractServicesColumns, servicePackagesFiltered=$servicePackagesFiltered, datasheetGroupsResult=$datasheetGroupsResult, datasheetCountByTemplate=$datasheetCountByTemplate, datasheetFilterStepBuffer=$datasheetFilterStepBuffer, dropFormulaBuffer=$dropFormulaBuffer, deviceCurrentLocation=$deviceCurrentLocation, sectionsState=$sectionsState, visibilityFormulasState=$visibilityFormulasState, mandatoryFormulasState=$mandatoryFormulasState, childrenSumState=$childrenSumState)"
    }

}
