/*
 * Maps the module names used as AppState JSON keys to the record classes they hold, and back
 * again. converter turns a module name into its class, switch turns a class's simple name into its
 * module name, and getClassName gives that simple name, so switch(getClassName(c)) returns c's
 * module for any mapped class. Both directions only look through the fixed map, so a model class
 * missing from it is found by neither: converter falls back to Any and switch to an empty name.
 */
package com.pelnolio.pms.sync.api.pms.model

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
import com.pelnolio.pms.sync.models.MatrixCell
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
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * A null name misses the map just as an unknown one does, so converter gives Any's class for it
 * too. switch scans the entries in the order listed and returns the first match, so two classes
 * sharing a simple name would resolve to the earlier one. Unit is written with its package so that
 * it is not read as Kotlin's own Unit.
 */
object SyncConstants {

    // Module (AppState JSON) name of each model class.
    private val classes: Map<String, Class<*>> = mapOf(
        "projects" to Project::class.java,
        "areas" to Area::class.java,
        "subareas" to Subarea::class.java,
        "estimate_services" to EstimateService::class.java,
        "estimate_statuses" to EstimateStatus::class.java,
        "estimates" to Estimate::class.java,
        "requests" to Request::class.java,
        "request_statuses" to RequestStatus::class.java,
        "scopes" to Scope::class.java,
        "inspect_statuses" to InspectStatus::class.java,
        "progress_statuses" to ProgressStatus::class.java,
        "progress_service_statuses" to ProgressServiceStatus::class.java,
        "disciplines" to Discipline::class.java,
        "column_types" to ColumnType::class.java,
        "variable_types" to VariableType::class.java,
        "employees" to Employee::class.java,
        "contract_services" to ContractService::class.java,
        "field_settings" to FieldSettings::class.java,
        "formulas" to Formula::class.java,
        "formulas_services" to FormulaService::class.java,
        "inspections" to Inspect::class.java,
        "eav_datasheet_aggregations" to EavDatasheetAggregation::class.java,
        "eav_aggregation_functions" to EavAggregationFunction::class.java,
        "eav_templates" to EavTemplate::class.java,
        "eav_columns" to EavColumn::class.java,
        "eav_sections" to EavSection::class.java,
        "matrix_axes" to MatrixAxis::class.java,
        "matrix_cells" to MatrixCell::class.java,
        "service_packages" to ServicePackage::class.java,
        "service_packages_contract_services" to ServicePackageContractService::class.java,
        "visible_fields" to VisibleField::class.java,
        "work_positions" to WorkPosition::class.java,
        "pictures" to Picture::class.java,
        "progresses" to Progress::class.java,
        "progress_histories" to ProgressHistory::class.java,
        "progress_services" to ProgressService::class.java,
        "progress_service_histories" to ProgressServiceHistory::class.java,
        "units" to com.pelnolio.pms.sync.models.Unit::class.java,
        "matrices" to Matrix::class.java,
        "assets" to Asset::class.java,
        "subprojects" to Subproject::class.java,
        "lookup_fields" to LookupFieldsValue::class.java,
        "datasheets" to Datasheet::class.java,
        "datasheet_categories" to DatasheetCategory::class.java,
        "time_record_history_setups" to TimeRecordHistorySetup::class.java,
        "eav_datasheet_filters" to EavDatasheetFilter::class.java,
        "multiple_eav_datasheet_filters" to MultipleEavDatasheetFilter::class.java,
        "user" to User::class.java
    )

    // The class behind a module name, typed for the flexible modules (callers needing another
    // bound cast it). An unknown name gives Any.
    @Suppress("UNCHECKED_CAST")
    fun converter(name: String?): Class<FlexibleEditable> = (classes[name] ?: Any::class.java) as Class<FlexibleEditable>

    // Module name of a simple class name, e.g. "Inspect" -> "inspections"; "" when unknown.
    fun switch(className: String?): String = classes.entries.firstOrNull { it.value.simpleName == className }?.key ?: ""

    // Type name the back end knows a record class by.
    fun getClassName(clazz: Class<*>): String = clazz.simpleName
}
