/*
 * Writes Matrix objects into the store in three native calls that together carry eleven fields
 * plus the key. The nullable fields (description, the two axis ids and the two dates) are checked
 * first, so each gets property id 0, and so no write, when it is null. Dates go in as milliseconds
 * from getTime, booleans as 1 or 0 in int slots. The key returned by the last call is set back on
 * the entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Matrix.
 */
public final class MatrixCursor extends Cursor<Matrix> {
    static final class Factory implements CursorFactory<Matrix> {
        @Override
        public Cursor<Matrix> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MatrixCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final Matrix_.MatrixIdGetter ID_GETTER = Matrix_.__ID_GETTER;

    private final static int __ID_id = Matrix_.id.id;
    private final static int __ID_description = Matrix_.description.id;
    private final static int __ID_eavColumnAxisId = Matrix_.eavColumnAxisId.id;
    private final static int __ID_eavRowAxisId = Matrix_.eavRowAxisId.id;
    private final static int __ID_updatedAt = Matrix_.updatedAt.id;
    private final static int __ID_createdAt = Matrix_.createdAt.id;
    private final static int __ID_active = Matrix_.active.id;
    private final static int __ID_dirty = Matrix_.dirty.id;
    private final static int __ID_pendingDestroy = Matrix_.pendingDestroy.id;
    private final static int __ID_syncError = Matrix_.syncError.id;
    private final static int __ID_discard = Matrix_.discard.id;

    public MatrixCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Matrix_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Matrix entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Matrix entity) {
        String description = entity.getDescription();
        // A nonzero __id2 marks description as present, and the same test later picks the value,
        // so a null string is never passed with a real property id.
        int __id2 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        // Dates are stored as the long from getTime. The ternary in the call reads getTime only
        // when the id is nonzero, so a null date never throws a NullPointerException.
        int __id5 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id6 = createdAt != null ? __ID_createdAt : 0;
        Integer eavColumnAxisId = entity.getEavColumnAxisId();
        int __id3 = eavColumnAxisId != null ? __ID_eavColumnAxisId : 0;
        Integer eavRowAxisId = entity.getEavRowAxisId();
        int __id4 = eavRowAxisId != null ? __ID_eavRowAxisId : 0;
        // First call: description in a string slot, both dates in long slots, and id and the two
        // axis ids filling the three int slots.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, 0, null,
                0, null, 0, null,
                __id5, __id5 != 0 ? updatedAt.getTime() : 0, __id6, __id6 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id3, __id3 != 0 ? eavColumnAxisId : 0, __id4, __id4 != 0 ? eavRowAxisId : 0,
                0, 0, 0, 0);

        // Flags 0 mark a middle part of the same put. Three more int slots carry active, dirty and
        // pendingDestroy, each as 1 for true and 0 for false.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        // Last call: syncError and discard take two int slots and the third is unused. The key is
        // get_id, so 0 asks the store for a new key, and a matrix with _id 12 is stored under 12.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, 0, 0,
                0, 0, 0, 0);

        // Written back so that the next put of this object reuses the key just assigned.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
