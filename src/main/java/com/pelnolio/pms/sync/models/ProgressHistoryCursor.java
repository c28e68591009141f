/*
 * Writes ProgressHistory entities into an ObjectBox box. The nested Factory creates cursors for a
 * transaction, and getId reads _id through the getter from ProgressHistory_. put sends the
 * entity's fields as property-id and value pairs over a chain of collect313311 calls that begins
 * with PUT_FLAG_FIRST and ends with PUT_FLAG_COMPLETE. Only the last call returns the stored id,
 * which put copies back into the entity. A null value is sent with a zero property id, so it is
 * skipped rather than stored as zero.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for ProgressHistory.
 */
public final class ProgressHistoryCursor extends Cursor<ProgressHistory> {
    /**
     * Builds a ProgressHistoryCursor for a transaction and long cursor handle; it holds no fields.
     */
    static final class Factory implements CursorFactory<ProgressHistory> {
        @Override
        public Cursor<ProgressHistory> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ProgressHistoryCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * This is the same getter instance that ProgressHistory_ exposes, so both report _id, not id,
     * as the box id.
     */
    private static final ProgressHistory_.ProgressHistoryIdGetter ID_GETTER = ProgressHistory_.__ID_GETTER;

    /**
     * Property ids are taken from ProgressHistory_; a zero in place of one of these ids in a
     * collect call marks that slot as unused.
     */
    private final static int __ID_id = ProgressHistory_.id.id;
    private final static int __ID_progressId = ProgressHistory_.progressId.id;
    private final static int __ID_dailyQuantity = ProgressHistory_.dailyQuantity.id;
    private final static int __ID_dailyProgress = ProgressHistory_.dailyProgress.id;
    private final static int __ID_dailyHours = ProgressHistory_.dailyHours.id;
    private final static int __ID_accumulatedQuantity = ProgressHistory_.accumulatedQuantity.id;
    private final static int __ID_accumulatedProgress = ProgressHistory_.accumulatedProgress.id;
    private final static int __ID_accumulatedHours = ProgressHistory_.accumulatedHours.id;
    private final static int __ID_crewSize = ProgressHistory_.crewSize.id;
    private final static int __ID_crews = ProgressHistory_.crews.id;
    private final static int __ID_workingHours = ProgressHistory_.workingHours.id;
    private final static int __ID_value2 = ProgressHistory_.value2.id;
    private final static int __ID_draft = ProgressHistory_.draft.id;
    private final static int __ID_updatedAt = ProgressHistory_.updatedAt.id;
    private final static int __ID_createdAt = ProgressHistory_.createdAt.id;
    private final static int __ID_active = ProgressHistory_.active.id;
    private final static int __ID_dirty = ProgressHistory_.dirty.id;
    private final static int __ID_pendingDestroy = ProgressHistory_.pendingDestroy.id;
    private final static int __ID_syncError = ProgressHistory_.syncError.id;
    private final static int __ID_discard = ProgressHistory_.discard.id;

    public ProgressHistoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProgressHistory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ProgressHistory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ProgressHistory entity) {
        // Dates are stored as epoch milliseconds, and a null updatedAt leaves __id14 at zero so no
        // time is written. id, progressId and crewSize are plain ints and are always written.
        Date updatedAt = entity.getUpdatedAt();
        int __id14 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id15 = createdAt != null ? __ID_createdAt : 0;
        Double dailyQuantity = entity.getDailyQuantity();
        int __id3 = dailyQuantity != null ? __ID_dailyQuantity : 0;
        // Opens the chain with record id 0 and PUT_FLAG_FIRST; the entity's own _id is supplied
        // only on the final call.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __id14, __id14 != 0 ? updatedAt.getTime() : 0, __id15, __id15 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_progressId, entity.getProgressId(), __ID_crewSize, entity.getCrewSize(),
                0, 0, __id3, __id3 != 0 ? dailyQuantity : 0);

        Double dailyProgress = entity.getDailyProgress();
        int __id4 = dailyProgress != null ? __ID_dailyProgress : 0;
        // Booleans go in as 1 or 0, so a draft row is stored with 1 under the draft property.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_crews, entity.getCrews(),
                __ID_draft, entity.getDraft() ? 1 : 0, __ID_active, entity.getActive() ? 1 : 0,
                0, 0, __id4, __id4 != 0 ? dailyProgress : 0);

        Double dailyHours = entity.getDailyHours();
        int __id5 = dailyHours != null ? __ID_dailyHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                0, 0, __id5, __id5 != 0 ? dailyHours : 0);

        Double accumulatedQuantity = entity.getAccumulatedQuantity();
        int __id6 = accumulatedQuantity != null ? __ID_accumulatedQuantity : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, __id6, __id6 != 0 ? accumulatedQuantity : 0);

        Double accumulatedProgress = entity.getAccumulatedProgress();
        int __id7 = accumulatedProgress != null ? __ID_accumulatedProgress : 0;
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

        // workingHours is a non-null Double, so unlike the daily and accumulated values it needs
        // no null check and is always written.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, __ID_workingHours, entity.getWorkingHours());

        Double value2 = entity.getValue2();
        int __id12 = value2 != null ? __ID_value2 : 0;
        // Closes the chain with the entity's _id; an _id of 0 asks the box for a new id, and the
        // returned id is what set_id stores below.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, __id12, __id12 != 0 ? value2 : 0);

        // After this, a second put of the same object updates the stored row instead of adding
        // another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
