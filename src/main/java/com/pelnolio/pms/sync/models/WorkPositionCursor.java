/*
 * Writes WorkPosition records into ObjectBox. The Factory lets the store build a cursor for a
 * transaction, and the static __ID_ fields cache each property id from WorkPosition_. put splits
 * the nine stored fields over two collect313311 calls and copies the key the store assigns back
 * into _id. getId reads that same _id through the shared id getter.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for WorkPosition.
 */
public final class WorkPositionCursor extends Cursor<WorkPosition> {
    static final class Factory implements CursorFactory<WorkPosition> {
        @Override
        public Cursor<WorkPosition> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new WorkPositionCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final WorkPosition_.WorkPositionIdGetter ID_GETTER = WorkPosition_.__ID_GETTER;

    /**
     * These ids must equal the second number of each Property in WorkPosition_; for example,
     * __ID_updatedAt is 3.
     */
    private final static int __ID_id = WorkPosition_.id.id;
    private final static int __ID_description = WorkPosition_.description.id;
    private final static int __ID_updatedAt = WorkPosition_.updatedAt.id;
    private final static int __ID_createdAt = WorkPosition_.createdAt.id;
    private final static int __ID_active = WorkPosition_.active.id;
    private final static int __ID_dirty = WorkPosition_.dirty.id;
    private final static int __ID_pendingDestroy = WorkPosition_.pendingDestroy.id;
    private final static int __ID_syncError = WorkPosition_.syncError.id;
    private final static int __ID_discard = WorkPosition_.discard.id;

    public WorkPositionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WorkPosition_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WorkPosition entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(WorkPosition entity) {
        String description = entity.getDescription();
        // A null value passes property id 0, which leaves its slot unused. A null description or
        // date is therefore skipped rather than written as an empty string or as epoch zero.
        int __id2 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id3 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id4 = createdAt != null ? __ID_createdAt : 0;
        // Only three int slots fit in one call, and id plus five booleans need six. This first
        // call therefore takes the string, both dates as epoch milliseconds, id, active and dirty,
        // with PUT_FLAG_FIRST and key 0.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, 0, null,
                0, null, 0, null,
                __id3, __id3 != 0 ? updatedAt.getTime() : 0, __id4, __id4 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // The closing call adds pendingDestroy, syncError and discard with the entity's _id as
        // key. With an _id of 0 the store assigns a new key, which this call returns.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Writing the key back makes a later put of this object update the same row instead of
        // adding one.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
