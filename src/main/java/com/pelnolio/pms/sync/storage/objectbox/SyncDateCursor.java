/*
 * Writes SyncDate objects into the ObjectBox store, with one cursor per transaction from Factory.
 * put sends name as a string and date as a long in a single collect call that is both the first
 * and the complete chunk of the object. It then stores the returned id on the entity. A SyncDate
 * still at the default _id of 0 is given a new id by the store.
 */
package com.pelnolio.pms.sync.storage.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for SyncDate.
 */
public final class SyncDateCursor extends Cursor<SyncDate> {
    static final class Factory implements CursorFactory<SyncDate> {
        @Override
        public Cursor<SyncDate> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new SyncDateCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final SyncDate_.SyncDateIdGetter ID_GETTER = SyncDate_.__ID_GETTER;

    private final static int __ID_name = SyncDate_.name.id;
    private final static int __ID_date = SyncDate_.date.id;

    public SyncDateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SyncDate_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SyncDate entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(SyncDate entity) {
        String name = entity.getName();
        // Each property id becomes 0 when its value is null, so nothing is written for that
        // property.
        int __id1 = name != null ? __ID_name : 0;
        Date date = entity.getDate();
        int __id2 = date != null ? __ID_date : 0;
        // Date(3_000) is written as the long 3000; a null date sends 0 under property id 0, and
        // getTime is never called on it.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, name, 0, null,
                0, null, 0, null,
                __id2, __id2 != 0 ? date.getTime() : 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the assigned id back means a later put of the same object updates that id
        // instead of adding another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
