/*
 * Writes VariableType records into ObjectBox. The Factory lets the store build a cursor for a
 * transaction, and the static __ID_ fields cache each property id from VariableType_. put packs
 * the nine stored fields into two collect313311 calls, then copies the key the store assigns back
 * into the entity's _id. getId reads that same _id through the shared id getter.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for VariableType.
 */
public final class VariableTypeCursor extends Cursor<VariableType> {
    static final class Factory implements CursorFactory<VariableType> {
        @Override
        public Cursor<VariableType> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VariableTypeCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final VariableType_.VariableTypeIdGetter ID_GETTER = VariableType_.__ID_GETTER;

    /**
     * These ids must equal the second number of each Property in VariableType_; for example,
     * __ID_description is 2.
     */
    private final static int __ID_id = VariableType_.id.id;
    private final static int __ID_description = VariableType_.description.id;
    private final static int __ID_updatedAt = VariableType_.updatedAt.id;
    private final static int __ID_createdAt = VariableType_.createdAt.id;
    private final static int __ID_active = VariableType_.active.id;
    private final static int __ID_dirty = VariableType_.dirty.id;
    private final static int __ID_pendingDestroy = VariableType_.pendingDestroy.id;
    private final static int __ID_syncError = VariableType_.syncError.id;
    private final static int __ID_discard = VariableType_.discard.id;

    public VariableTypeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VariableType_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VariableType entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VariableType entity) {
        String description = entity.getDescription();
        // A null value passes property id 0, which leaves its slot unused. A null description or
        // date is therefore skipped rather than written as an empty string or as epoch zero.
        int __id2 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id3 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id4 = createdAt != null ? __ID_createdAt : 0;
        // Each call has only three int slots, and id plus five booleans need six. This first call
        // carries the string, both dates as epoch milliseconds, id, active and dirty, with
        // PUT_FLAG_FIRST and key 0.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, 0, null,
                0, null, 0, null,
                __id3, __id3 != 0 ? updatedAt.getTime() : 0, __id4, __id4 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // The closing call carries pendingDestroy, syncError and discard with the entity's _id as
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
