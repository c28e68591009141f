/*
 * Writes ProgressServiceHistory records into an ObjectBox store by spreading their 21 stored
 * properties over eight chained collect313311 calls on one native cursor. Property ids come from
 * ProgressServiceHistory_, and the key is the entity's _id, read through that class's getter. The
 * first call must carry PUT_FLAG_FIRST, and only the last carries PUT_FLAG_COMPLETE with the
 * current key. The calls in between only add values. The ID returned by the last call is written
 * back into _id.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for ProgressServiceHistory.
 */
public final class ProgressServiceHistoryCursor extends Cursor<ProgressServiceHistory> {
    /**
     * Reached through ProgressServiceHistory_.__CURSOR_FACTORY; builds a cursor for a transaction
     * and native cursor handle.
     */
    static final class Factory implements CursorFactory<ProgressServiceHistory> {
        @Override
        public Cursor<ProgressServiceHistory> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ProgressServiceHistoryCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * This is ProgressServiceHistoryIdGetter, which returns get_id. getId therefore reports the
     * same key that put passes and writes back.
     */
    private static final ProgressServiceHistory_.ProgressServiceHistoryIdGetter ID_GETTER = ProgressServiceHistory_.__ID_GETTER;

    /**
     * Property ids copied from ProgressServiceHistory_ when the class loads, where they run from 1
     * to 21 for these fields. put uses 0 to mark an unused slot.
     */
    private final static int __ID_id = ProgressServiceHistory_.id.id;
    private final static int __ID_progressServiceId = ProgressServiceHistory_.progressServiceId.id;
    private final static int __ID_dailyQuantity = ProgressServiceHistory_.dailyQuantity.id;
    private final static int __ID_dailyProgress = ProgressServiceHistory_.dailyProgress.id;
    private final static int __ID_dailyHours = ProgressServiceHistory_.dailyHours.id;
    private final static int __ID_accumulatedQuantity = ProgressServiceHistory_.accumulatedQuantity.id;
    private final static int __ID_accumulatedProgress = ProgressServiceHistory_.accumulatedProgress.id;
    private final static int __ID_accumulatedHours = ProgressServiceHistory_.accumulatedHours.id;
    private final static int __ID_crewSize = ProgressServiceHistory_.crewSize.id;
    private final static int __ID_crews = ProgressServiceHistory_.crews.id;
    private final static int __ID_workingHours = ProgressServiceHistory_.workingHours.id;
    private final static int __ID_value1 = ProgressServiceHistory_.value1.id;
    private final static int __ID_dropFormulaId = ProgressServiceHistory_.dropFormulaId.id;
    private final static int __ID_draft = ProgressServiceHistory_.draft.id;
    private final static int __ID_updatedAt = ProgressServiceHistory_.updatedAt.id;
    private final static int __ID_createdAt = ProgressServiceHistory_.createdAt.id;
    private final static int __ID_active = ProgressServiceHistory_.active.id;
    private final static int __ID_dirty = ProgressServiceHistory_.dirty.id;
    private final static int __ID_pendingDestroy = ProgressServiceHistory_.pendingDestroy.id;
    private final static int __ID_syncError = ProgressServiceHistory_.syncError.id;
    private final static int __ID_discard = ProgressServiceHistory_.discard.id;

    public ProgressServiceHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProgressServiceHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ProgressServiceHistory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ProgressServiceHistory entity) {
        // A null value gets slot id 0, so it is left out of the write and getTime or unboxing
        // never runs on it. Example: with updatedAt null and createdAt set, the first long slot is
        // (0, 0) and the second holds createdAt in epoch milliseconds.
        Date updatedAt = entity.getUpdatedAt();
        int __id15 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id16 = createdAt != null ? __ID_createdAt : 0;
        Double dailyQuantity = entity.getDailyQuantity();
        int __id3 = dailyQuantity != null ? __ID_dailyQuantity : 0;
        // Each call has a single double slot. Eight properties are doubles (dailyQuantity,
        // dailyProgress, dailyHours, the three accumulated values, workingHours and value1), which
        // fixes the chain at eight calls. Ints and booleans ride along in the int slots, booleans
        // as 1 or 0.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __id15, __id15 != 0 ? updatedAt.getTime() : 0, __id16, __id16 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_progressServiceId, entity.getProgressServiceId(), __ID_crewSize, entity.getCrewSize(),
                0, 0, __id3, __id3 != 0 ? dailyQuantity : 0);

        Integer dropFormulaId = entity.getDropFormulaId();
        int __id13 = dropFormulaId != null ? __ID_dropFormulaId : 0;
        Double dailyProgress = entity.getDailyProgress();
        int __id4 = dailyProgress != null ? __ID_dailyProgress : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_crews, entity.getCrews(),
                __id13, __id13 != 0 ? dropFormulaId : 0, __ID_draft, entity.getDraft() ? 1 : 0,
                0, 0, __id4, __id4 != 0 ? dailyProgress : 0);

        Double dailyHours = entity.getDailyHours();
        int __id5 = dailyHours != null ? __ID_dailyHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, __id5, __id5 != 0 ? dailyHours : 0);

        Double accumulatedQuantity = entity.getAccumulatedQuantity();
        int __id6 = accumulatedQuantity != null ? __ID_accumulatedQuantity : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, 0, 0,
                0, 0, __id6, __id6 != 0 ? accumulatedQuantity : 0);

        Double accumulatedProgress = entity.getAccumulatedProgress();
        int __id7 = accumulatedProgress != null ? __ID_accumulatedProgress : 0;
        // By this point every int and long value has been sent, so this call and the next carry
        // only their double.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, __id7, __id7 != 0 ? accumulatedProgress : 0);

        Double accumulatedHours = entity.getAccumulatedHours();
        int __id8 = accumulatedHours != null ? __ID_accumulatedHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, __id8, __id8 != 0 ? accumulatedHours : 0);

        // workingHours is a non-null double, so it is written on every put without a guard.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, __ID_workingHours, entity.getWorkingHours());

        Double value1 = entity.getValue1();
        int __id12 = value1 != null ? __ID_value1 : 0;
        // The completing call uses _id as the key: 0 gets a new ID from the store, and any other
        // value stores under that ID. Since _id starts as id, a record built with id 42 is stored
        // under 42.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, __id12, __id12 != 0 ? value1 : 0);

        // Keeps _id, and so getId, in step with the key the record was stored under.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
