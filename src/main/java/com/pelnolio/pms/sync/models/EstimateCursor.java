/*
 * Stores an Estimate through three collect313311 calls on the native cursor. Only the last call,
 * flagged PUT_FLAG_COMPLETE and given the entity's key, returns the key, which is then written
 * back into the object. Nullable fields are sent with slot id 0 when empty, so they are left out
 * of the record. The store creates these cursors through Factory, which Estimate_ exposes.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Estimate.
 */
public final class EstimateCursor extends Cursor<Estimate> {
    static final class Factory implements CursorFactory<Estimate> {
        @Override
        public Cursor<Estimate> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EstimateCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final Estimate_.EstimateIdGetter ID_GETTER = Estimate_.__ID_GETTER;

    private final static int __ID_id = Estimate_.id.id;
    private final static int __ID_requestId = Estimate_.requestId.id;
    private final static int __ID_estimateStatusId = Estimate_.estimateStatusId.id;
    private final static int __ID_number = Estimate_.number.id;
    private final static int __ID_updatedAt = Estimate_.updatedAt.id;
    private final static int __ID_createdAt = Estimate_.createdAt.id;
    private final static int __ID_active = Estimate_.active.id;
    private final static int __ID_dirty = Estimate_.dirty.id;
    private final static int __ID_pendingDestroy = Estimate_.pendingDestroy.id;
    private final static int __ID_syncError = Estimate_.syncError.id;
    private final static int __ID_discard = Estimate_.discard.id;
    private final static int __ID_updatedAtValue = Estimate_.updatedAtValue.id;

    public EstimateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Estimate_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Estimate entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Estimate entity) {
        Date updatedAt = entity.getUpdatedAt();
        int __id5 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id6 = createdAt != null ? __ID_createdAt : 0;
        Integer requestId = entity.getRequestId();
        int __id2 = requestId != null ? __ID_requestId : 0;
        Integer estimateStatusId = entity.getEstimateStatusId();
        int __id3 = estimateStatusId != null ? __ID_estimateStatusId : 0;
        // Both dates and updatedAtValue take the three long slots. The two nullable Integer ids
        // are unboxed only after their slot id is checked, so a null requestId sends (0, 0) rather
        // than throwing on unboxing.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __id5, __id5 != 0 ? updatedAt.getTime() : 0, __id6, __id6 != 0 ? createdAt.getTime() : 0,
                __ID_updatedAtValue, entity.getUpdatedAtValue(), __ID_id, entity.getId(),
                __id2, __id2 != 0 ? requestId : 0, __id3, __id3 != 0 ? estimateStatusId : 0,
                0, 0, 0, 0);

        // number waits for the second call because id, requestId and estimateStatusId already fill
        // the first call's three int slots. Nine int values at three per call need exactly three
        // calls.
        Integer number = entity.getNumber();
        int __id4 = number != null ? __ID_number : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id4, __id4 != 0 ? number : 0,
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // Passes _id: 0 makes the store assign a fresh key, and any other value replaces the
        // record under that key. The returned value is the key actually used.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Keeps the object linked to its stored record, so a later put updates that record rather
        // than inserting a new one.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
