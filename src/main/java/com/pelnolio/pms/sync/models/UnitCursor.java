/*
 * Writes Unit objects into ObjectBox as one record built over two native collect313311 calls. Unit
 * has no nullable int field, so only six int-valued fields remain (id and five booleans as 1 or
 * 0). At three ints per call, they fit in exactly two calls, one fewer than the sibling entities
 * need. The first call opens the record and the second closes it with the key.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Unit.
 */
public final class UnitCursor extends Cursor<Unit> {
    static final class Factory implements CursorFactory<Unit> {
        @Override
        public Cursor<Unit> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new UnitCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * This is the same getter Unit_ provides, so getId here matches the entity info.
     */
    private static final Unit_.UnitIdGetter ID_GETTER = Unit_.__ID_GETTER;

    /**
     * Property ids are read once from Unit_ and select the column for each slot.
     */
    private final static int __ID_id = Unit_.id.id;
    private final static int __ID_description = Unit_.description.id;
    private final static int __ID_symbol = Unit_.symbol.id;
    private final static int __ID_updatedAt = Unit_.updatedAt.id;
    private final static int __ID_createdAt = Unit_.createdAt.id;
    private final static int __ID_active = Unit_.active.id;
    private final static int __ID_dirty = Unit_.dirty.id;
    private final static int __ID_pendingDestroy = Unit_.pendingDestroy.id;
    private final static int __ID_syncError = Unit_.syncError.id;
    private final static int __ID_discard = Unit_.discard.id;

    public UnitCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Unit_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Unit entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Unit entity) {
        // A null string or date gets slot id 0, which marks the slot as unused, so the property is
        // skipped. The date ternaries below call getTime only when the id is non-zero.
        String description = entity.getDescription();
        int __id2 = description != null ? __ID_description : 0;
        String symbol = entity.getSymbol();
        int __id3 = symbol != null ? __ID_symbol : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id4 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id5 = createdAt != null ? __ID_createdAt : 0;
        // PUT_FLAG_FIRST opens the record with key 0. This call carries both strings, both dates
        // as epoch milliseconds, and id, active and dirty in its three int slots.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, __id3, symbol,
                0, null, 0, null,
                __id4, __id4 != 0 ? updatedAt.getTime() : 0, __id5, __id5 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // pendingDestroy, syncError and discard fill the remaining three int slots.
        // PUT_FLAG_COMPLETE closes the record under _id and returns the key actually stored, which
        // the store assigns when _id is 0.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Writing the key back means a later put of the same object uses that key.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
