/*
 * Writes Asset objects into the store's Asset box within a transaction. put splits the entity over
 * two native collect calls. The first, flagged PUT_FLAG_FIRST, carries description, code, both
 * dates, id, active and dirty. The second, flagged PUT_FLAG_COMPLETE, carries the key from get_id
 * and the remaining flags, and returns the assigned key. Property ids come from Asset_, so the two
 * classes must describe the same properties.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Asset.
 */
public final class AssetCursor extends Cursor<Asset> {
    /**
     * Asset_ hands this factory to the store, which calls it to open an AssetCursor for a
     * transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<Asset> {
        @Override
        public Cursor<Asset> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new AssetCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reads _id, not id, so the store key and the server number stay separate.
     */
    private static final Asset_.AssetIdGetter ID_GETTER = Asset_.__ID_GETTER;

    /**
     * Each id is the property id declared in Asset_; put sends 0 in its place when the value is
     * null, as it does for the unused slots.
     */
    private final static int __ID_id = Asset_.id.id;
    private final static int __ID_description = Asset_.description.id;
    private final static int __ID_code = Asset_.code.id;
    private final static int __ID_updatedAt = Asset_.updatedAt.id;
    private final static int __ID_createdAt = Asset_.createdAt.id;
    private final static int __ID_active = Asset_.active.id;
    private final static int __ID_dirty = Asset_.dirty.id;
    private final static int __ID_pendingDestroy = Asset_.pendingDestroy.id;
    private final static int __ID_syncError = Asset_.syncError.id;
    private final static int __ID_discard = Asset_.discard.id;

    public AssetCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Asset_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Asset entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Asset entity) {
        String description = entity.getDescription();
        // A null string is sent with property id 0, the same as an empty slot, so no value is
        // written for it.
        int __id2 = description != null ? __ID_description : 0;
        String code = entity.getCode();
        int __id3 = code != null ? __ID_code : 0;
        // Dates go as epoch milliseconds from getTime; the guard keeps getTime from being called
        // on a null date, which is sent as id 0 and value 0.
        Date updatedAt = entity.getUpdatedAt();
        int __id4 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id5 = createdAt != null ? __ID_createdAt : 0;
        // Booleans travel as 1 or 0 in the integer slots. This call passes key 0 because only the
        // completing call supplies the key.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, __id3, code,
                0, null, 0, null,
                __id4, __id4 != 0 ? updatedAt.getTime() : 0, __id5, __id5 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // Passes get_id as the key: with the default _id equal to id, an Asset with id 42 is
        // stored under key 42, and the call returns the key the store assigned.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Writing the key back lets a later put of the same object target that key instead of
        // adding another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
