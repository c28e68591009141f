/*
 * Writes ColumnType objects into their box. With only a string and an int to write, put fits
 * everything into one native call flagged both first and complete, and the other fields of
 * ColumnType are not stored.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for ColumnType.
 */
public final class ColumnTypeCursor extends Cursor<ColumnType> {
    static final class Factory implements CursorFactory<ColumnType> {
        @Override
        public Cursor<ColumnType> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ColumnTypeCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final ColumnType_.ColumnTypeIdGetter ID_GETTER = ColumnType_.__ID_GETTER;

    private final static int __ID_id = ColumnType_.id.id;
    private final static int __ID_description = ColumnType_.description.id;

    public ColumnTypeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ColumnType_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ColumnType entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ColumnType entity) {
        String description = entity.getDescription();
        // A null description goes as property id 0, so no value is written for it.
        int __id2 = description != null ? __ID_description : 0;
        // Passes get_id as the key; a ColumnType with id 7 keeps _id 7 by default and is stored
        // under 7, and the returned key is written back to the entity.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, description, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_id, entity.getId(),
                0, 0, 0, 0,
                0, 0, 0, 0);

        entity.set_id(__assignedId);

        return __assignedId;
    }
}
