/*
 * Writes VisibleField records into ObjectBox, storing only id, table, column and description;
 * dates and sync flags are not written. put reads the three strings and passes property id 0 for
 * any null one, so its slot stays unused. It sends everything in a single collect313311 call, and
 * the key the store returns goes back into _id.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for VisibleField.
 */
public final class VisibleFieldCursor extends Cursor<VisibleField> {
    static final class Factory implements CursorFactory<VisibleField> {
        @Override
        public Cursor<VisibleField> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new VisibleFieldCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final VisibleField_.VisibleFieldIdGetter ID_GETTER = VisibleField_.__ID_GETTER;

    private final static int __ID_id = VisibleField_.id.id;
    private final static int __ID_table = VisibleField_.table.id;
    private final static int __ID_column = VisibleField_.column.id;
    private final static int __ID_description = VisibleField_.description.id;

    public VisibleFieldCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VisibleField_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VisibleField entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VisibleField entity) {
        String table = entity.getTable();
        int __id2 = table != null ? __ID_table : 0;
        String column = entity.getColumn();
        int __id3 = column != null ? __ID_column : 0;
        String description = entity.getDescription();
        int __id4 = description != null ? __ID_description : 0;
        // One call is enough because the three strings fill the three string slots and id takes
        // one int slot, so PUT_FLAG_FIRST and PUT_FLAG_COMPLETE are combined. An _id of 0 makes
        // the store assign a new key.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, table, __id3, column,
                __id4, description, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_id, entity.getId(),
                0, 0, 0, 0,
                0, 0, 0, 0);

        entity.set_id(__assignedId);

        return __assignedId;
    }
}
