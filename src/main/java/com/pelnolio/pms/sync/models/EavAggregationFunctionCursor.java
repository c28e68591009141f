/*
 * Writes an EavAggregationFunction into its ObjectBox box in two native collect calls on one
 * cursor handle. The first call, flagged PUT_FLAG_FIRST, carries description, name, both dates,
 * id, active and dirty. The second, flagged PUT_FLAG_COMPLETE and keyed by _id, adds the remaining
 * flags and returns the stored key. That key is written back onto the entity. Property ids come
 * from EavAggregationFunction_, whose id getter this cursor shares.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for EavAggregationFunction.
 */
public final class EavAggregationFunctionCursor extends Cursor<EavAggregationFunction> {
    static final class Factory implements CursorFactory<EavAggregationFunction> {
        @Override
        public Cursor<EavAggregationFunction> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EavAggregationFunctionCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reads _id, the box key, rather than id.
     */
    private static final EavAggregationFunction_.EavAggregationFunctionIdGetter ID_GETTER = EavAggregationFunction_.__ID_GETTER;

    private final static int __ID_id = EavAggregationFunction_.id.id;
    private final static int __ID_description = EavAggregationFunction_.description.id;
    private final static int __ID_name = EavAggregationFunction_.name.id;
    private final static int __ID_updatedAt = EavAggregationFunction_.updatedAt.id;
    private final static int __ID_createdAt = EavAggregationFunction_.createdAt.id;
    private final static int __ID_active = EavAggregationFunction_.active.id;
    private final static int __ID_dirty = EavAggregationFunction_.dirty.id;
    private final static int __ID_pendingDestroy = EavAggregationFunction_.pendingDestroy.id;
    private final static int __ID_syncError = EavAggregationFunction_.syncError.id;
    private final static int __ID_discard = EavAggregationFunction_.discard.id;

    public EavAggregationFunctionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EavAggregationFunction_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EavAggregationFunction entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(EavAggregationFunction entity) {
        // description and name fill two string slots of the same call; either one being null gives
        // that slot id 0, so it is left out of the record.
        String description = entity.getDescription();
        int __id2 = description != null ? __ID_description : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        Date updatedAt = entity.getUpdatedAt();
        // Dates are written as epoch milliseconds from getTime(), and a null date is skipped,
        // since its id is 0.
        int __id4 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id5 = createdAt != null ? __ID_createdAt : 0;
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, __id3, name,
                0, null, 0, null,
                __id4, __id4 != 0 ? updatedAt.getTime() : 0, __id5, __id5 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // Must stay the last call: it alone carries the key. An _id of 0 lets the store pick a new
        // key, while an _id of 3 writes under key 3.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Storing the returned key keeps _id equal to the record's key, so a later put reuses it.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
