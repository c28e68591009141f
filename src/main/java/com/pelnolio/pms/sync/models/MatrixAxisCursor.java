/*
 * Writes MatrixAxis objects into an ObjectBox store. Property ids are copied once from MatrixAxis_
 * into static ints. put first reads every nullable field and turns each null into property id 0,
 * then passes all the values in three collect313311 calls. The first is flagged PUT_FLAG_FIRST,
 * and the last is flagged PUT_FLAG_COMPLETE, takes the key from _id and returns the stored key,
 * which is written back into the entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for MatrixAxis.
 */
public final class MatrixAxisCursor extends Cursor<MatrixAxis> {
    /**
     * ObjectBox builds cursors for this entity through this factory.
     */
    static final class Factory implements CursorFactory<MatrixAxis> {
        @Override
        public Cursor<MatrixAxis> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MatrixAxisCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final MatrixAxis_.MatrixAxisIdGetter ID_GETTER = MatrixAxis_.__ID_GETTER;

    private final static int __ID_id = MatrixAxis_.id.id;
    private final static int __ID_matrixId = MatrixAxis_.matrixId.id;
    private final static int __ID_description = MatrixAxis_.description.id;
    private final static int __ID_axisType = MatrixAxis_.axisType.id;
    private final static int __ID_updatedAt = MatrixAxis_.updatedAt.id;
    private final static int __ID_createdAt = MatrixAxis_.createdAt.id;
    private final static int __ID_active = MatrixAxis_.active.id;
    private final static int __ID_dirty = MatrixAxis_.dirty.id;
    private final static int __ID_pendingDestroy = MatrixAxis_.pendingDestroy.id;
    private final static int __ID_syncError = MatrixAxis_.syncError.id;
    private final static int __ID_discard = MatrixAxis_.discard.id;

    public MatrixAxisCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MatrixAxis_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MatrixAxis entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MatrixAxis entity) {
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id5 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id6 = createdAt != null ? __ID_createdAt : 0;
        // The nullable Integer fields follow the same rule as the dates: a null matrixId gives
        // __id2 = 0, and its slot goes unused.
        Integer matrixId = entity.getMatrixId();
        int __id2 = matrixId != null ? __ID_matrixId : 0;
        Integer axisType = entity.getAxisType();
        int __id4 = axisType != null ? __ID_axisType : 0;
        // The Integer values are unboxed only when their id is non-zero, so a null matrixId or
        // axisType never reaches the unboxing and 0 is sent instead.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id3, description, 0, null,
                0, null, 0, null,
                __id5, __id5 != 0 ? updatedAt.getTime() : 0, __id6, __id6 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? matrixId : 0, __id4, __id4 != 0 ? axisType : 0,
                0, 0, 0, 0);

        // The three int slots of the first call hold id, matrixId and axisType, so the five
        // booleans spill into this middle call and the closing one; a flag of 0 marks this call as
        // neither first nor last.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        // The key comes from _id; for a new axis with id 4 that key is 4, and the returned key
        // replaces it.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, 0, 0,
                0, 0, 0, 0);

        entity.set_id(__assignedId);

        return __assignedId;
    }
}
