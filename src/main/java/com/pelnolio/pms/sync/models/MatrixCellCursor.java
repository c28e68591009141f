/*
 * Writes MatrixCell objects into the store. The factory makes one cursor per transaction, and the
 * static ints cache each property's model id from MatrixCell_. put passes the cell's values to the
 * native side in two calls, the second of which returns the key. That key is then written back
 * onto the cell through set_id.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for MatrixCell.
 */
public final class MatrixCellCursor extends Cursor<MatrixCell> {
    static final class Factory implements CursorFactory<MatrixCell> {
        @Override
        public Cursor<MatrixCell> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MatrixCellCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final MatrixCell_.MatrixCellIdGetter ID_GETTER = MatrixCell_.__ID_GETTER;

    private final static int __ID_id = MatrixCell_.id.id;
    private final static int __ID_matrixId = MatrixCell_.matrixId.id;
    private final static int __ID_columnAxisId = MatrixCell_.columnAxisId.id;
    private final static int __ID_rowAxisId = MatrixCell_.rowAxisId.id;
    private final static int __ID_value = MatrixCell_.value.id;

    public MatrixCellCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MatrixCell_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MatrixCell entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MatrixCell entity) {
        Integer columnAxisId = entity.getColumnAxisId();
        // A null column axis gets property id 0, which leaves its slot unused, so nothing is
        // written for it; otherwise its value fills an int slot.
        int __id3 = columnAxisId != null ? __ID_columnAxisId : 0;
        // Each call has room for three int values. id, matrixId and columnAxisId take them here
        // and value goes in the double slot, so rowAxisId has to wait for the second call.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_id, entity.getId(),
                __ID_matrixId, entity.getMatrixId(), __id3, __id3 != 0 ? columnAxisId : 0,
                0, 0, __ID_value, entity.getValue());

        Integer rowAxisId = entity.getRowAxisId();
        int __id4 = rowAxisId != null ? __ID_rowAxisId : 0;
        // PUT_FLAG_COMPLETE ends the put begun with PUT_FLAG_FIRST and uses get_id as the key.
        // With 0 the store assigns a new key; a cell with _id 7 is stored under 7.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id4, __id4 != 0 ? rowAxisId : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Storing the returned key on the cell lets a later put of the same object update that
        // entry instead of adding another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
