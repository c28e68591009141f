/*
 * Builds the BoxStoreBuilder that knows every stored entity. builder registers the EntityInfo
 * singleton of each model, from Area to WorkPosition, and then the two storage entities
 * StoredState and SyncDate. The caller configures and builds the store from the returned builder,
 * and an entity left out here is unknown to that store.
 */
package com.pelnolio.pms.sync.models;

import com.pelnolio.pms.sync.storage.objectbox.StoredState_;
import com.pelnolio.pms.sync.storage.objectbox.SyncDate_;

import io.objectbox.BoxStoreBuilder;

/**
 * Starting point for working with ObjectBox: the builder knows every entity of the model.
 */
public class MyObjectBox {

    /**
     * Returns a new builder on every call with all entities already added, so settings made on one
     * result do not carry over to the next.
     */
    public static BoxStoreBuilder builder() {
        // Each entity is added through its __INSTANCE, the same object its Property constants
        // point back to, so the builder and the queries share one EntityInfo per entity.
        BoxStoreBuilder builder = new BoxStoreBuilder();
        builder.entity(Area_.__INSTANCE);
        builder.entity(Asset_.__INSTANCE);
        builder.entity(ColumnType_.__INSTANCE);
        builder.entity(ContractService_.__INSTANCE);
        builder.entity(DatasheetCategory_.__INSTANCE);
        builder.entity(Datasheet_.__INSTANCE);
        builder.entity(Discipline_.__INSTANCE);
        builder.entity(EavAggregationFunction_.__INSTANCE);
        builder.entity(EavColumn_.__INSTANCE);
        builder.entity(EavDatasheetAggregation_.__INSTANCE);
        builder.entity(EavDatasheetFilter_.__INSTANCE);
        builder.entity(EavSection_.__INSTANCE);
        builder.entity(EavTemplate_.__INSTANCE);
        builder.entity(Employee_.__INSTANCE);
        builder.entity(EstimateService_.__INSTANCE);
        builder.entity(EstimateStatus_.__INSTANCE);
        builder.entity(Estimate_.__INSTANCE);
        builder.entity(FieldSettings_.__INSTANCE);
        builder.entity(FormulaService_.__INSTANCE);
        builder.entity(Formula_.__INSTANCE);
        builder.entity(InspectStatus_.__INSTANCE);
        builder.entity(Inspect_.__INSTANCE);
        builder.entity(LookupFieldsValue_.__INSTANCE);
        builder.entity(MatrixAxis_.__INSTANCE);
        builder.entity(MatrixCell_.__INSTANCE);
        builder.entity(Matrix_.__INSTANCE);
        builder.entity(MultipleEavDatasheetFilter_.__INSTANCE);
        builder.entity(Picture_.__INSTANCE);
        builder.entity(ProgressHistory_.__INSTANCE);
        builder.entity(ProgressServiceHistory_.__INSTANCE);
        builder.entity(ProgressServiceStatus_.__INSTANCE);
        builder.entity(ProgressService_.__INSTANCE);
        builder.entity(ProgressStatus_.__INSTANCE);
        builder.entity(Progress_.__INSTANCE);
        builder.entity(Project_.__INSTANCE);
        builder.entity(RequestStatus_.__INSTANCE);
        builder.entity(Request_.__INSTANCE);
        builder.entity(Scope_.__INSTANCE);
        builder.entity(ServicePackageContractService_.__INSTANCE);
        builder.entity(ServicePackage_.__INSTANCE);
        builder.entity(Subarea_.__INSTANCE);
        builder.entity(Subproject_.__INSTANCE);
        builder.entity(TimeRecordHistorySetup_.__INSTANCE);
        builder.entity(Unit_.__INSTANCE);
        builder.entity(VariableType_.__INSTANCE);
        builder.entity(VisibleField_.__INSTANCE);
        builder.entity(WorkPosition_.__INSTANCE);
        // StoredState and SyncDate come from the storage package rather than the models and are
        // added last, like any other entity.
        builder.entity(StoredState_.__INSTANCE);
        builder.entity(SyncDate_.__INSTANCE);
        return builder;
    }
}
