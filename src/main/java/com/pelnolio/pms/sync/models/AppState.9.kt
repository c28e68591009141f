package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.models.payloads.ScheduleAllResponsiblesFilter
import com.pelnolio.pms.sync.models.payloads.ScheduleFilter
import java.util.Date
import java.util.HashSet

class AppState {
    val id: Long = 0
    val projects: Map<Int, Project> = mapOf()
    val areas: Map<Int, Area> = mapOf()
    val subareas: Map<Int, Subarea> = mapOf()
    val estimateServices: Map<Int, EstimateService> = mapOf()
    val estimateStatuses: Map<Int, EstimateStatus> = mapOf()
    val estimates: Map<Int, Estimate> = mapOf()
    val requests: Map<Int, Request> = mapOf()
    val requestStatuses: Map<Int, RequestStatus> = mapOf()
    val scopes: Map<Int, Scope> = mapOf()
    val inspectStatuses: Map<Int, InspectStatus> = mapOf()
    val progressStatuses: Map<Int, ProgressStatus> = mapOf()
    val progressServiceStatuses: Map<Int, ProgressServiceStatus> = mapOf()
    val disciplines: Map<Int, Discipline> = mapOf()
    val columnTypes: Map<Int, ColumnType> = mapOf()
    val variableTypes: Map<Int, VariableType> = mapOf()
    val employees: Map<Int, Employee> = mapOf()
    val contractServices: Map<Int, ContractService> = mapOf()
    val fieldSettings: Map<Int, FieldSettings> = mapOf()
    val formulas: Map<Int, Formula> = mapOf()
    val formulaServices: Map<Int, FormulaService> = mapOf()
    val inspects: Map<Int, Inspect> = mapOf()
    val eavDatasheetAggregations: Map<Int, EavDatasheetAggregation> = mapOf()
    val eavAggregationFunctions: Map<Int, EavAggregationFunction> = mapOf()
    val eavTemplates: Map<Int, EavTemplate> = mapOf()
    val eavColumns: Map<Int, EavColumn> = mapOf()
    val eavSections: Map<Int, EavSection> = mapOf()
    val matrixAxes: Map<Int, MatrixAxis> = mapOf()
    val servicePackages: Map<Int, ServicePackage> = mapOf()
    val servicePackagesContractServices: Map<Int, ServicePackageContractService> = mapOf()
    val visibleFields: Map<Int, VisibleField> = mapOf()
    val workPositions: Map<Int, WorkPosition> = mapOf()
    /**
     * The only model collection keyed by String. Lookups with an Int id will not match here.
     */
    val pictures: Map<String, Picture> = mapOf()
    val progresses: Map<Int, Progress> = mapOf()
    val progressHistories: Map<Int, ProgressHistory> = mapOf()
    val progressServices: Map<Int, ProgressService> = mapOf()
    val progressServiceHistories: Map<Int, ProgressServiceHistory> = mapOf()
    val units: Map<Int, Unit> = mapOf()
    val matrices: Map<Int, Matrix> = mapOf()
    val assets: Map<Int, Asset> = mapOf()
    val subprojects: Map<Int, Subproject> = mapOf()
    val lookupFieldsValue: Map<Int, LookupFieldsValue> = mapOf()
    val datasheets: Map<Int, Datasheet> = mapOf()
    val datasheetCategories: Map<Int, DatasheetCategory> = mapOf()
    val timeRecordHistorySetups: Map<Int, TimeRecordHistorySetup> = mapOf()
    val eavDatasheetFilters: Map<Int, EavDatasheetFilter> = mapOf()
    val multipleEavDatasheetFilters: Map<Int, MultipleEavDatasheetFilter> = mapOf()

    /**
     * Left out of Jackson serialization and deserialization, so after reading a state from JSON it
     * keeps this empty initializer. It still takes part in equals and hashCode.
     */
    @JsonIgnore
    val buffer: Map<Int, Any> = mapOf()

    /**
     * Same handling as buffer, but keyed by String rather than Int.
     */
    @JsonIgnore
    val newBuffer: Map<String, Any> = mapOf()

    /**
     * Keyed by String, with sets of Int ids as values. An absent key and a key with an empty set
     * are different map contents, so they compare unequal.
     */
    val syncErrors: Map<String, HashSet<Int>> = mapOf()
    val dirties: Map<String, HashSet<Int>> = mapOf()
    val discarded: Map<String, HashSet<Int>> = mapOf()
    val syncPercentage = 0.0
    /**
     * Set to the time the instance is built. Date equality is per millisecond, so two fresh states
     * built at different moments are unequal through this field alone.
     */
    val lastUpdateNotice = Date()
    val lastSyncDates: Map<String, Date> = mapOf()
    val lastCompleteSyncDate = Date()
    val nextAvailableId = 0
    val signedIn = false
    val stateStarted = false
    /**
     * Null until a user is set. It is still part of the JSON, unlike the session flags below.
     */
    val user: User? = null
    val appVersion: AppVersion? = null

    /**
     * Runtime-only flag. It is not written to JSON, so it always comes back false after a read.
     */
    @JsonIgnore
    val authenticating = false

    @JsonIgnore
    val minAppVersion: Version? = null

    /**
     * Runtime-only. A state read back from JSON always starts with false here, until the owner
     * updates it.
     */
    @JsonIgnore
    val hasNetwork = false

    @JsonIgnore
    val notifications: List<HttpNotification> = listOf()

    /**
     * Runtime-only and ordered. Equality depends on element order, unlike fetchActions.
     */
    @JsonIgnore
    val syncActions: List<String> = listOf()

    /**
     * The reference is fixed, but the set itself is mutable. Equality and the hash follow its
     * current contents, so a state used as a map key or set element must not have this set changed
     * afterwards.
     */
    @JsonIgnore
    val fetchActions = hashSetOf<String>()

    // map for displaying requests for scoping
    @JsonIgnore
    val requestTitleMapForScoping: Map<Int, RequestTitle> = mapOf()

    // map for displaying requests for inspection
    @JsonIgnore
    val requestTitleMapForInspection: Map<Int, RequestTitle> = mapOf()

    @JsonIgnore
    val scopeTitleMap: Map<Int, ModelTitle> = mapOf()

    @JsonIgnore
    val progressTitleMap: Map<Int, ModelTitle> = mapOf()

    // search result
    @JsonIgnore
    val searchResult: Map<Int, Any>? = null

    @JsonIgnore
    val search: Search? = null

    @JsonIgnore
    val filter: Filter? = null

    @JsonIgnore
    val scheduleFilter: ScheduleFilter? = null

    @JsonIgnore
    val scheduleAllResponsiblesFilter: ScheduleAllResponsiblesFilter? = null

    // schedule result
    @JsonIgnore
    val scheduleResult: Map<Int, Any>? = null

    @JsonIgnore
    val contractServicesColumns: List<EavColumn> = listOf()

    @JsonIgnore
    val servicePackagesFiltered: Map<Int, ServicePackage> = mapOf()

    @JsonIgnore
    val datasheetGroupsResult: Map<String, DatasheetGroupPayload> = mapOf()

    @JsonIgnore
    val datasheetCountByTemplate: Map<Int, Int> = mapOf()


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppState) return false

        // The id is compared before the many collections because it is the cheapest check.
        if (id != other.id) return false
        if (projects != other.projects) return false
        if (areas != other.areas) return false
        if (subareas != other.subareas) return false
        if (estimateServices != other.estimateServices) return false
        if (estimateStatuses != other.estimateStatuses) return false
        if (estimates != other.estimates) return false
        if (requests != other.requests) return false
        if (requestStatuses != other.requestStatuses) return false
        if (scopes != other.scopes) return false
        if (inspectStatuses != other.inspectStatuses) return false
        if (progressStatuses != other.progressStatuses) return false
        if (progressServiceStatuses != other.progressServiceStatuses) return false
        if (disciplines != other.disciplines) return false
        if (columnTypes != other.columnTypes) return false
        if (variableTypes != other.variableTypes) return false
        if (employees != other.employees) return false
        if (contractServices != other.contractServices) return false
        if (fieldSettings != other.fieldSettings) return false
        if (formulas != other.formulas) return false
        if (formulaServices != other.formulaServices) return false
        if (inspects != other.inspects) return false
        if (eavDatasheetAggregations != other.eavDatasheetAggregations) return false
        if (eavAggregationFunctions != other.eavAggregationFunctions) return false
        if (eavTemplates != other.eavTemplates) return false
        if (eavColumns != other.eavColumns) return false
        if (eavSections != other.eavSections) return false
        if (matrixAxes != other.matrixAxes) return false
        if (servicePackages != other.servicePackages) return false
        if (servicePackagesContractServices != other.servicePackagesContractServices) return false
        if (visibleFields != other.visibleFields) return false
        if (workPositions != other.workPositions) return false
        if (pictures != other.pictures) return false
        if (progresses != other.progresses) return false
        if (progressHistories != other.progressHistories) return false
        if (progressServices != other.progressServices) return false
        if (progressServiceHistories != other.progressServiceHistories) return false
        if (units != other.units) return false
        if (matrices != other.matrices) return false
        if (assets != other.assets) return false
        if (subprojects != other.subprojects) return false
        if (lookupFieldsValue != other.lookupFieldsValue) return false
        if (datasheets != other.datasheets) return false
        if (datasheetCategories != other.datasheetCategories) return false
        if (timeRecordHistorySetups != other.timeRecordHistorySetups) return false
        if (eavDatasheetFilters != other.eavDatasheetFilters) return false
        if (multipleEavDatasheetFilters != other.multipleEavDatasheetFilters) return false
        if (buffer != other.buffer) return false
        if (newBuffer != other.newBuffer) return false
        if (syncErrors != other.syncErrors) return false
        if (dirties != other.dirties) return false
        if (discarded != other.discarded) return false
        // Uses Double.equals, not ==, so NaN equals NaN and 0.0 differs from -0.0. This matches
        // Double.hashCode used below.
        if (!syncPercentage.equals(other.syncPercentage)) return false
        // Date equality compares epoch milliseconds, so a notice time that changed by even 1 ms
        // makes the states unequal.
        if (lastUpdateNotice != other.lastUpdateNotice) return false
        if (lastSyncDates != other.lastSyncDates) return false
        if (lastCompleteSyncDate != other.lastCompleteSyncDate) return false
        if (nextAvailableId != other.nextAvailableId) return false
        if (signedIn != other.signedIn) return false
        if (stateStarted != other.stateStarted) return false
        if (user != other.user) return false
        if (appVersion != other.appVersion) return false
        if (authenticating != other.authenticating) return false
        if (minAppVersion != other.minAppVersion) return false
        if (hasNetwork != other.hasNetwork) return false
        if (notifications != other.notifications) return false
        if (syncActions != other.syncActions) return false
        if (fetchActions != other.fetchActions) return false
        if (requestTitleMapForScoping != other.requestTitleMapForScoping) return false
        if (requestTitleMapForInspection != other.requestTitleMapForInspection) return false
        if (scopeTitleMap != other.scopeTitleMap) return false
        if (progressTitleMap != other.progressTitleMap) return false
        if (searchResult != other.searchResult) return false
        if (search != other.search) return false
        if (filter != other.filter) return false
        if (scheduleFilter != other.scheduleFilter) return false
        if (scheduleAllResponsiblesFilter != other.scheduleAllResponsiblesFilter) return false
        // Null and an empty result are treated as different states here.
        if (scheduleResult != other.scheduleResult) return false
        if (contractServicesColumns != other.contractServicesColumns) return false
        if (servicePackagesFiltered != other.servicePackagesFiltered) return false
        if (datasheetGroupsResult != other.datasheetGroupsResult) return false
        if (datasheetCountByTemplate != other.datasheetCountByTemplate) return false
        if (datasheetFilterStepBuffer != other.datasheetFilterStepBuffer) return false
        if (dropFormulaBuffer != other.dropFormulaBuffer) return false
        if (deviceCurrentLocation != other.deviceCurrentLocation) return false
        if (sectionsState != other.sectionsState) return false
        if (visibilityFormulasState != other.visibilityFormulasState) return false
        if (mandatoryFormulasState != other.mandatoryFormulasState) return false
        if (childrenSumState != other.childrenSumState) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash. Int arithmetic wraps on overflow
     * without error, so large or negative results are expected. Changing the field order changes
     * the value but not its consistency with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + projects.hashCode()
        result = 31 * result + areas.hashCode()
        result = 31 * result + subareas.hashCode()
        result = 31 * result + estimateServices.hashCode()
        result = 31 * result + estimateStatuses.hashCode()
        result = 31 * result + estimates.hashCode()
        result = 31 * result + requests.hashCode()
        result = 31 * result + requestStatuses.hashCode()
        result = 31 * result + scopes.hashCode()
        result = 31 * result + inspectStatuses.hashCode()
        result = 31 * result + progressStatuses.hashCode()
        result = 31 * result + progressServiceStatuses.hashCode()
        result = 31 * result + disciplines.hashCode()
        result = 31 * result + columnTypes.hashCode()
        result = 31 * result + variableTypes.hashCode()
        result = 31 * result + employees.hashCode()
        result = 31 * result + contractServices.hashCode()
        result = 31 * result + fieldSettings.hashCode()
        result = 31 * result + formulas.hashCode()
        result = 31 * result + formulaServices.hashCode()
        result = 31 * result + inspects.hashCode()
        result = 31 * result + eavDatasheetAggregations.hashCode()
        result = 31 * result + eavAggregationFunctions.hashCode()
        result = 31 * result + eavTemplates.hashCode()
        result = 31 * result + eavColumns.hashCode()
        result = 31 * result + eavSections.hashCode()
        result = 31 * result + matrixAxes.hashCode()
        result = 31 * result + servicePackages.hashCode()
        result = 31 * result + servicePackagesContractServices.hashCode()
        result = 31 * result + visibleFields.hashCode()
        result = 31 * result + workPositions.hashCode()
        result = 31 * result + pictures.hashCode()
        result = 31 * result + progresses.hashCode()
        result = 31 * result + progressHistories.hashCode()
        result = 31 * result + progressServices.hashCode()
        result = 31 * result + progressServiceHistories.hashCode()
        result = 31 * result + units.hashCode()
        result = 31 * result + matrices.hashCode()
        result = 31 * result + assets.hashCode()
        result = 31 * result + subprojects.hashCode()
        result = 31 * result + lookupFieldsValue.hashCode()
        result = 31 * result + datasheets.hashCode()
        result = 31 * result + datasheetCategories.hashCode()
        result = 31 * result + timeRecordHistorySetups.hashCode()
        result = 31 * result + eavDatasheetFilters.hashCode()
        result = 31 * result + multipleEavDatasheetFilters.hashCode()
        result = 31 * result + buffer.hashCode()
        result = 31 * result + newBuffer.hashCode()
        result = 31 * result + syncErrors.hashCode()
        result = 31 * result + dirties.hashCode()
        result = 31 * result + discarded.hashCode()
        result = 31 * result + syncPercentage.hashCode()
        result = 31 * result + lastUpdateNotice.hashCode()
        result = 31 * result + lastSyncDates.hashCode()
        result = 31 * result + lastCompleteSyncDate.hashCode()
        // An Int is added directly, since its own value is its hash.
        result = 31 * result + nextAvailableId
        // Booleans add 1 for true and 0 for false.
        result = 31 * result + (if (signedIn) 1 else 0)
        result = 31 * result + (if (stateStarted) 1 else 0)
        // A null user or appVersion adds 0, the same as a non-null value whose hashCode is 0.
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (appVersion?.hashCode() ?: 0)
        result = 31 * result + (if (authenticating) 1 else 0)
        result = 31 * result + (minAppVersion?.hashCode() ?: 0)
        result = 31 * result + (if (hasNetwork) 1 else 0)
        result = 31 * result + notifications.hashCode()
        result = 31 * result + syncActions.hashCode()
        result = 31 * result + fetchActions.hashCode()
        result = 31 * result + requestTitleMapForScoping.hashCode()
        result = 31 * result + requestTitleMapForInspection.hashCode()
        result = 31 * result + scopeTitleMap.hashCode()
        result = 31 * result + progressTitleMap.hashCode()
        // A null result hashes to 0, and so does an empty map. Null and empty therefore collide
        // here even though equals treats them as different.
        result = 31 * result + (searchResult?.hashCode() ?: 0)
        result = 31 * result + (search?.hashCode() ?: 0)
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (scheduleFilter?.hashCode() ?: 0)
        result = 31 * result + (scheduleAllResponsiblesFilter?.hashCode() ?: 0)
        result = 31 * result + (scheduleResult?.hashCode() ?: 0)
        result = 31 * result + contractServicesColumns.hashCode()
        result = 31 * result + servicePackagesFiltered.hashCode()
        result = 31 * result + datasheetGroupsResult.hashCode()
        result = 31 * result + datasheetCountByTemplate.hashCode()
        result = 31 * result + datasheetFilterStepBuffer.hashCode()
        result = 31 * result + dropFormulaBuffer.hashCode()
        result = 31 * result + (deviceCurrentLocation?.hashCode() ?: 0)
        result = 31 * result + sectionsState.hashCode()
        result = 31 * result + visibilityFormulasState.hashCode()
        result = 31 * result + mandatoryFormulasState.hashCode()
        result = 31 * result + childrenSumState.hashCode()
        return result
    }
}
