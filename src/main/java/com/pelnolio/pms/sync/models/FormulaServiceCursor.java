/*
 * Writes a FormulaService into the ObjectBox store. put sends the entity's values to the native
 * cursor in seven collect313311 calls, each carrying a few properties. The first call is flagged
 * PUT_FLAG_FIRST. The last is flagged PUT_FLAG_COMPLETE, passes _id and returns the object's key.
 * Every value is tagged with a property id read from FormulaService_, so both must list the same
 * fields. Instances come from Factory, which FormulaService_ hands to the store as its cursor
 * factory.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for FormulaService.
 */
public final class FormulaServiceCursor extends Cursor<FormulaService> {
    /**
     * Builds one cursor per call from the transaction and native cursor handle the store supplies.
     */
    static final class Factory implements CursorFactory<FormulaService> {
        @Override
        public Cursor<FormulaService> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new FormulaServiceCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * The store key is read from _id, not from the server field id.
     */
    private static final FormulaService_.FormulaServiceIdGetter ID_GETTER = FormulaService_.__ID_GETTER;

    /**
     * Property ids are cached once at class load from FormulaService_; put pairs each value with
     * one of them.
     */
    private final static int __ID_id = FormulaService_.id.id;
    private final static int __ID_eavTemplateId = FormulaService_.eavTemplateId.id;
    private final static int __ID_crewSizeFormulaId = FormulaService_.crewSizeFormulaId.id;
    private final static int __ID_crewsFormulaId = FormulaService_.crewsFormulaId.id;
    private final static int __ID_normHoursFormulaId = FormulaService_.normHoursFormulaId.id;
    private final static int __ID_teamTargetHoursFormulaId = FormulaService_.teamTargetHoursFormulaId.id;
    private final static int __ID_workingHoursFormulaId = FormulaService_.workingHoursFormulaId.id;
    private final static int __ID_budgetTargetHoursFormulaId = FormulaService_.budgetTargetHoursFormulaId.id;
    private final static int __ID_quantityFormulaId = FormulaService_.quantityFormulaId.id;
    private final static int __ID_normHoursVisible = FormulaService_.normHoursVisible.id;
    private final static int __ID_teamTargetHoursVisible = FormulaService_.teamTargetHoursVisible.id;
    private final static int __ID_budgetTargetHoursVisible = FormulaService_.budgetTargetHoursVisible.id;
    private final static int __ID_crewSizeVisible = FormulaService_.crewSizeVisible.id;
    private final static int __ID_crewsVisible = FormulaService_.crewsVisible.id;
    private final static int __ID_workingHoursVisible = FormulaService_.workingHoursVisible.id;
    private final static int __ID_quantityVisible = FormulaService_.quantityVisible.id;
    private final static int __ID_updatedAt = FormulaService_.updatedAt.id;
    private final static int __ID_createdAt = FormulaService_.createdAt.id;
    private final static int __ID_active = FormulaService_.active.id;
    private final static int __ID_dirty = FormulaService_.dirty.id;
    private final static int __ID_pendingDestroy = FormulaService_.pendingDestroy.id;
    private final static int __ID_syncError = FormulaService_.syncError.id;
    private final static int __ID_discard = FormulaService_.discard.id;

    /**
     * Binds the cursor to the FormulaService entity description within the given transaction.
     */
    public FormulaServiceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FormulaService_.__INSTANCE, boxStore);
    }

    /**
     * Returns _id, which is 0 for an entity built with id 0 and never put.
     */
    @Override
    public final long getId(FormulaService entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(FormulaService entity) {
        // A null optional property is sent with property id 0 and a dummy value of 0, so it is
        // left out of the stored object instead of being stored as zero. Dates go in as epoch
        // milliseconds.
        Date updatedAt = entity.getUpdatedAt();
        int __id17 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id18 = createdAt != null ? __ID_createdAt : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id2 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        Integer crewSizeFormulaId = entity.getCrewSizeFormulaId();
        int __id3 = crewSizeFormulaId != null ? __ID_crewSizeFormulaId : 0;
        // Opens the object; id is always written because it is a non-null Int.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __id17, __id17 != 0 ? updatedAt.getTime() : 0, __id18, __id18 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? eavTemplateId : 0, __id3, __id3 != 0 ? crewSizeFormulaId : 0,
                0, 0, 0, 0);

        // The middle batches carry no flag, so they only add properties to the object opened
        // above.
        Integer crewsFormulaId = entity.getCrewsFormulaId();
        int __id4 = crewsFormulaId != null ? __ID_crewsFormulaId : 0;
        Integer normHoursFormulaId = entity.getNormHoursFormulaId();
        int __id5 = normHoursFormulaId != null ? __ID_normHoursFormulaId : 0;
        Integer teamTargetHoursFormulaId = entity.getTeamTargetHoursFormulaId();
        int __id6 = teamTargetHoursFormulaId != null ? __ID_teamTargetHoursFormulaId : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id4, __id4 != 0 ? crewsFormulaId : 0,
                __id5, __id5 != 0 ? normHoursFormulaId : 0, __id6, __id6 != 0 ? teamTargetHoursFormulaId : 0,
                0, 0, 0, 0);

        Integer workingHoursFormulaId = entity.getWorkingHoursFormulaId();
        int __id7 = workingHoursFormulaId != null ? __ID_workingHoursFormulaId : 0;
        Integer budgetTargetHoursFormulaId = entity.getBudgetTargetHoursFormulaId();
        int __id8 = budgetTargetHoursFormulaId != null ? __ID_budgetTargetHoursFormulaId : 0;
        Integer quantityFormulaId = entity.getQuantityFormulaId();
        int __id9 = quantityFormulaId != null ? __ID_quantityFormulaId : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id7, __id7 != 0 ? workingHoursFormulaId : 0,
                __id8, __id8 != 0 ? budgetTargetHoursFormulaId : 0, __id9, __id9 != 0 ? quantityFormulaId : 0,
                0, 0, 0, 0);

        // Booleans have no null case and are stored as 1 for true and 0 for false.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_normHoursVisible, entity.getNormHoursVisible() ? 1 : 0,
                __ID_teamTargetHoursVisible, entity.getTeamTargetHoursVisible() ? 1 : 0, __ID_budgetTargetHoursVisible, entity.getBudgetTargetHoursVisible() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_crewSizeVisible, entity.getCrewSizeVisible() ? 1 : 0,
                __ID_crewsVisible, entity.getCrewsVisible() ? 1 : 0, __ID_workingHoursVisible, entity.getWorkingHoursVisible() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_quantityVisible, entity.getQuantityVisible() ? 1 : 0,
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // Closes the object with _id as key. A key of 42 stores or replaces object 42; a key of 0
        // lets the store pick a new key, which is returned.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Writing the key back makes a later put of the same instance update that object instead
        // of adding another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
