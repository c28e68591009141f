/*
 * Writes DatasheetCategory objects into their box over two native calls. The first, flagged
 * PUT_FLAG_FIRST with key 0, sends description, both dates, id, active and dirty. The second,
 * flagged PUT_FLAG_COMPLETE, sends the key from get_id with pendingDestroy, syncError and discard,
 * and returns the key the store assigned. The new flag is not written.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for DatasheetCategory.
 */
public final class DatasheetCategoryCursor extends Cursor<DatasheetCategory> {
    /**
     * The store gets this factory from DatasheetCategory_ and uses it to open a cursor for each
     * transaction.
     */
    static final class Factory implements CursorFactory<DatasheetCategory> {
        @Override
        public Cursor<DatasheetCategory> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DatasheetCategoryCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final DatasheetCategory_.DatasheetCategoryIdGetter ID_GETTER = DatasheetCategory_.__ID_GETTER;

    /**
     * Property ids taken from DatasheetCategory_, so both must list the same properties; put sends
     * 0 instead for a null value.
     */
    private final static int __ID_id = DatasheetCategory_.id.id;
    private final static int __ID_description = DatasheetCategory_.description.id;
    private final static int __ID_updatedAt = DatasheetCategory_.updatedAt.id;
    private final static int __ID_createdAt = DatasheetCategory_.createdAt.id;
    private final static int __ID_active = DatasheetCategory_.active.id;
    private final static int __ID_dirty = DatasheetCategory_.dirty.id;
    private final static int __ID_pendingDestroy = DatasheetCategory_.pendingDestroy.id;
    private final static int __ID_syncError = DatasheetCategory_.syncError.id;
    private final static int __ID_discard = DatasheetCategory_.discard.id;

    public DatasheetCategoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DatasheetCategory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DatasheetCategory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DatasheetCategory entity) {
        String description = entity.getDescription();
        // A null description or date is sent as property id 0, so no value is written for it.
        int __id2 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id3 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id4 = createdAt != null ? __ID_createdAt : 0;
        // Dates go as epoch milliseconds, read only when non-null; booleans go as 1 or 0.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, 0, null,
                0, null, 0, null,
                __id3, __id3 != 0 ? updatedAt.getTime() : 0, __id4, __id4 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // With the default _id equal to id, category 5 is written under key 5.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // The assigned key goes back into _id, so a later put of the same object targets that key.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
