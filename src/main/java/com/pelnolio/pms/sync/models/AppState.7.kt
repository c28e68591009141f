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

data class AppState(
    private var id: Long = ROOM_RECORD_ID,
    private val projects: Map<Int, Project>? = null,
    private val areas: Map<Int, Area>? = null,
    private val subareas: Map<Int, Subarea>? = null,
    private val estimateServices: Map<Int, EstimateService>? = null,
    private val estimateStatuses: Map<Int, EstimateStatus>? = null,
    private val estimates: Map<Int, Estimate>? = null,
    private val requests: Map<Int, Request>? = null,
    private val requestStatuses: Map<Int, RequestStatus>? = null,
    private val scopes: Map<Int, Scope>? = null,
    private val inspectStatuses: Map<Int, InspectStatus>? = null,
    private val progressStatuses: Map<Int, ProgressStatus>? = null,
    private val progressServiceStatuses: Map<Int, ProgressServiceStatus>? = null,
    private val disciplines: Map<Int, Discipline>? = null,
    private val columnTypes: Map<Int, ColumnType>? = null,
    private val variableTypes: Map<Int, VariableType>? = null,
    private val employees: Map<Int, Employee>? = null,
    private val contractServices: Map<Int, ContractService>? = null,
    private val fieldSettings: Map<Int, FieldSettings>? = null,
    private val formulas: Map<Int, Formula>? = null,
    private val formulaServices: Map<Int, FormulaService>? = null,
    private val inspects: Map<Int, Inspect>? = null,
    private val eavDatasheetAggregations: Map<Int, EavDatasheetAggregation>? = null,
    private val eavAggregationFunctions: Map<Int, EavAggregationFunction>? = null,
    private val eavTemplates: Map<Int, EavTemplate>? = null,
    private val eavColumns: Map<Int, EavColumn>? = null,
    private val eavSections: Map<Int, EavSection>? = null,
    private val matrixAxes: Map<Int, MatrixAxis>? = null,
    private val servicePackages: Map<Int, ServicePackage>? = null,
    private val servicePackagesContractServices: Map<Int, ServicePackageContractService>? = null,
    private val visibleFields: Map<Int, VisibleField>? = null,
    private val workPositions: Map<Int, WorkPosition>? = null,
    private val pictures: Map<String, Picture>? = null,
    private val progresses: Map<Int, Progress>? = null,
    private val progressHistories: Map<Int, ProgressHistory>? = null,
    private val progressServices: Map<Int, ProgressService>? = null,
    private val progressServiceHistories: Map<Int, ProgressServiceHistory>? = null,
    private val units: Map<Int, Unit>? = null,
    private val matrices: Map<Int, Matrix>? = null,
    private val assets: Map<Int, Asset>? = null,
    private val subprojects: Map<Int, Subproject>? = null,
    private val lookupFieldsValue: Map<Int, LookupFieldsValue>? = null,
    private val datasheets: Map<Int, Datasheet>? = null,
    private val datasheetCategories: Map<Int, DatasheetCategory>? = null,
    private val timeRecordHistorySetups: Map<Int, TimeRecordHistorySetup>? = null,
    private val eavDatasheetFilters: Map<Int, EavDatasheetFilter>? = null,
    private val multipleEavDatasheetFilters: Map<Int, MultipleEavDatasheetFilter>? = null,
    
    // Generic buffer to accumulate items for any type
    @field:JsonIgnore
    private val buffer: Map<Int, Any>? = null,
    
    // Generic buffer to accumulate new items for any type
    @field:JsonIgnore
    private val newBuffer: Map<String, Any>? = null,
    
    private val syncErrors: Map<String, HashSet<Int>>? = null,
    private val dirties: Map<String, HashSet<Int>>? = null,
    private val discarded: Map<String, HashSet<Int>>? = null,
    
    private val syncPercentage: Double = 0.0,
    
    private val lastUpdateNotice: Date? = null,
    private val lastSyncDates: Map<String, Date>? = null,
    private val lastCompleteSyncDate: Date? = null,
    private val nextAvailableId: Int = 0,
    private val signedIn: Boolean = false,
    private val stateStarted: Boolean = false,
    private val user: User? = null,
    private val appVersion: AppVersion? = null,
    
    @field:JsonIgnore
    private val authenticating: Boolean = false,
    @field:JsonIgnore
    private val minAppVersion: Version? = null,
    @field:JsonIgnore
    private val hasNetwork: Boolean = false,
    @field:JsonIgnore
    private val notifications: List<HttpNotification>? = null,
    @field:JsonIgnore
    private val syncActions: List<String>? = null,
    @field:JsonIgnore
    private val fetchActions: HashSet<String>? = null,
    
    @field:JsonIgnore
    private val requestTitleMapForScoping: Map<Int, RequestTitle>? = null,
    @field:JsonIgnore
    private val requestTitleMapForInspection: Map<Int, RequestTitle>? = null,
    @field:JsonIgnore
    private val scopeTitleMap: Map<Int, ModelTitle>? = null,
    @field:JsonIgnore
    private val progressTitleMap: Map<Int, ModelTitle>? = null,
    
    @field:JsonIgnore
    private val searchResult: Map<Int, Any>? = null,
    @field:JsonIgnore
    private val search: Search? = null,
    @field:JsonIgnore
    private val filter: Filter? = null,
    
    @field:JsonIgnore
    private val scheduleFilter: ScheduleFilter? = null,
    
    @field:JsonIgnore
    private val scheduleAllResponsiblesFilter: ScheduleAllResponsiblesFilter? = null,
    
    @field:JsonIgnore
    private val scheduleResult: Map<Int, Any>? = null,
    
    @field:JsonIgnore
    private val contractServicesColumns: List<EavColumn>? = null,
    
    @field:JsonIgnore
    private val servicePackagesFiltered: Map<Int, ServicePackage>? = null,
    
    @field:JsonIgnore
    private val datasheetGroupsResult: Map<String, DatasheetGroupPayload>? = null,
    
    // map<templateId, count>
    @field:JsonIgnore
    private val datasheetCountByTemplate: Map<Int, Int>? = null,
    
    private val datasheetFilterStepBuffer: List<String>? = null,
    private val dropFormulaBuffer: Map<Int, DropFormulaBuffer>? = null,
    private val deviceCurrentLocation: DeviceLocation? = null,
    private val sectionsState: Map<Int, EavSection>? = null,
    private val visibilityFormulasState: List<Formula>? = null,
    private val mandatoryFormulasState: List<Formula>? = null,
    private val childrenSumState: Map<String, Double>? = null,
) {
    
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
        val columns = arrayListOf<EavColumn>()
        
        // Filters whose eavColumnId has no entry in getEavColumns() are skipped, so the merged
        // filter may cover fewer columns than filters given.
        filters.forEach { filter ->
            getEavColumns()[filter.eavColumnId]?.let {
                columns.add(it)
            }
        }
        
        // sortedBy is stable, so columns with equal position keep the order of their filters.
        val compressedColumns = columns.sortedBy { it.position }
        
        // An empty filter list, or one where no column is found, yields null here.
        val merged = compressedColumns.firstOrNull() ?: return null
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
}
