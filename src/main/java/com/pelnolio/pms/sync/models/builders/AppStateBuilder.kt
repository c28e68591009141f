/*
 * Builds new AppState values one collection at a time. setContent turns a snake_case module name
 * into the matching copy call, with the content cast to that field's type, and set does the same
 * and also stamps the name's sync date. AppState is never changed in place: every call returns a
 * new copy, so a caller that drops the result loses the change. The names are the same ones
 * ChangeStatePayload.contents and lastSyncDates use, so a module's content and its sync date are
 * kept under one name.
 */
package com.pelnolio.pms.sync.models.builders

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Area
import com.pelnolio.pms.sync.models.Asset
import com.pelnolio.pms.sync.models.ColumnType
import com.pelnolio.pms.sync.models.ContractService
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.DatasheetCategory
import com.pelnolio.pms.sync.models.Discipline
import com.pelnolio.pms.sync.models.EavAggregationFunction
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavDatasheetAggregation
import com.pelnolio.pms.sync.models.EavDatasheetFilter
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Employee
import com.pelnolio.pms.sync.models.Estimate
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.EstimateStatus
import com.pelnolio.pms.sync.models.FieldSettings
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.FormulaService
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.InspectStatus
import com.pelnolio.pms.sync.models.LookupFieldsValue
import com.pelnolio.pms.sync.models.Matrix
import com.pelnolio.pms.sync.models.MatrixAxis
import com.pelnolio.pms.sync.models.MultipleEavDatasheetFilter
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.ProgressServiceStatus
import com.pelnolio.pms.sync.models.ProgressStatus
import com.pelnolio.pms.sync.models.Project
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.RequestStatus
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.ServicePackage
import com.pelnolio.pms.sync.models.ServicePackageContractService
import com.pelnolio.pms.sync.models.Subarea
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.TimeRecordHistorySetup
import com.pelnolio.pms.sync.models.User
import com.pelnolio.pms.sync.models.VariableType
import com.pelnolio.pms.sync.models.VisibleField
import com.pelnolio.pms.sync.models.WorkPosition
import java.util.Date

/**
 * The suppression covers the casts in setContent. Generic types are erased, so a cast such as
 * content as Map<Int, Project> checks at run time only that content is a Map. Keys or values of
 * the wrong type pass here and fail later, where an entry is read as the field's type. Content
 * that is not a Map makes the cast throw, and so does null for any branch but user. Only user
 * accepts null, which clears it. pictures is keyed by String and datasheet_filter_step_buffer
 * takes a List<String>, unlike the Int-keyed maps of every other name.
 */
@Suppress("UNCHECKED_CAST")
object AppStateBuilder {

    // Replaces the named content and records the sync date under the same name.
    fun <T> set(state: AppState, name: String, content: Map<Int, T>, lastSync: Date): AppState =
        setContent(state, name, content).let {
            // The copy runs on the state that setContent returned, so the new content and the new
            // date land in one result. Adding a pair to lastSyncDates yields a new map in which
            // the pair replaces any date already held for that name. For example, with {areas:
            // d1}, set(state, "areas", m, d2) gives {areas: d2} and leaves other names untouched.
            // The date is written even when setContent did not know the name and returned the
            // state unchanged. ObjectBoxStorage.load later lays the saved SyncDate rows over this
            // map.
            it.copy(lastSyncDates = it.lastSyncDates + (name to lastSync))
        }

    // The name is the JSON name of the AppState field. An unknown name returns the state unchanged.
    fun setContent(state: AppState, name: String?, content: Any?): AppState = when (name) {
        "projects" -> state.copy(projects = content as Map<Int, Project>)
        "areas" -> state.copy(areas = content as Map<Int, Area>)
        "subareas" -> state.copy(subareas = content as Map<Int, Subarea>)
        "estimate_services" -> state.copy(estimateServices = content as Map<Int, EstimateService>)
        "estimate_statuses" -> state.copy(estimateStatuses = content as Map<Int, EstimateStatus>)
        "estimates" -> state.copy(estimates = content as Map<Int, Estimate>)
        "requests" -> state.copy(requests = content as Map<Int, Request>)
        "request_statuses" -> state.copy(requestStatuses = content as Map<Int, RequestStatus>)
        "scopes" -> state.copy(scopes = content as Map<Int, Scope>)
        "inspect_statuses" -> state.copy(inspectStatuses = content as Map<Int, InspectStatus>)
        "progress_statuses" -> state.copy(progressStatuses = content as Map<Int, ProgressStatus>)
        "progress_service_statuses" -> state.copy(progressServiceStatuses = content as Map<Int, ProgressServiceStatus>)
        "disciplines" -> state.copy(disciplines = content as Map<Int, Discipline>)
        "column_types" -> state.copy(columnTypes = content as Map<Int, ColumnType>)
        "variable_types" -> state.copy(variableTypes = content as Map<Int, VariableType>)
        "employees" -> state.copy(employees = content as Map<Int, Employee>)
        "contract_services" -> state.copy(contractServices = content as Map<Int, ContractService>)
        "field_settings" -> state.copy(fieldSettings = content as Map<Int, FieldSettings>)
        "formulas" -> state.copy(formulas = content as Map<Int, Formula>)
        "formulas_services" -> state.copy(formulaServices = content as Map<Int, FormulaService>)
        "inspections" -> state.copy(inspects = content as Map<Int, Inspect>)
        "eav_datasheet_aggregations" -> state.copy(eavDatasheetAggregations = content as Map<Int, EavDatasheetAggregation>)
        "eav_aggregation_functions" -> state.copy(eavAggregationFunctions = content as Map<Int, EavAggregationFunction>)
        "eav_templates" -> state.copy(eavTemplates = content as Map<Int, EavTemplate>)
        "eav_columns" -> state.copy(eavColumns = content as Map<Int, EavColumn>)
        "eav_sections" -> state.copy(eavSections = content as Map<Int, EavSection>)
        "matrix_axes" -> state.copy(matrixAxes = content as Map<Int, MatrixAxis>)
        "service_packages" -> state.copy(servicePackages = content as Map<Int, ServicePackage>)
        "service_packages_contract_services" -> state.copy(servicePackagesContractServices = content as Map<Int, ServicePackageContractService>)
        "visible_fields" -> state.copy(visibleFields = content as Map<Int, VisibleField>)
        "work_positions" -> state.copy(workPositions = content as Map<Int, WorkPosition>)
        "pictures" -> state.copy(pictures = content as Map<String, Picture>)
        "progresses" -> state.copy(progresses = content as Map<Int, Progress>)
        "progress_histories" -> state.copy(progressHistories = content as Map<Int, ProgressHistory>)
        "progress_services" -> state.copy(progressServices = content as Map<Int, ProgressService>)
        "progress_service_histories" -> state.copy(progressServiceHistories = content as Map<Int, ProgressServiceHistory>)
        "units" -> state.copy(units = content as Map<Int, com.pelnolio.pms.sync.models.Unit>)
        "matrices" -> state.copy(matrices = content as Map<Int, Matrix>)
        "assets" -> state.copy(assets = content as Map<Int, Asset>)
        "subprojects" -> state.copy(subprojects = content as Map<Int, Subproject>)
        "lookup_fields" -> state.copy(lookupFieldsValue = content as Map<Int, LookupFieldsValue>)
        "datasheets" -> state.copy(datasheets = content as Map<Int, Datasheet>)
        "datasheet_categories" -> state.copy(datasheetCategories = content as Map<Int, DatasheetCategory>)
        "time_record_history_setups" -> state.copy(timeRecordHistorySetups = content as Map<Int, TimeRecordHistorySetup>)
        "eav_datasheet_filters" -> state.copy(eavDatasheetFilters = content as Map<Int, EavDatasheetFilter>)
        "multiple_eav_datasheet_filters" -> state.copy(multipleEavDatasheetFilters = content as Map<Int, MultipleEavDatasheetFilter>)
        "user" -> state.copy(user = content as User?)
        "datasheet_filter_step_buffer" -> state.copy(datasheetFilterStepBuffer = content as List<String>)
        else -> state
    }
}
