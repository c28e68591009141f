/*
 * Describes the stored MatrixCell entity to ObjectBox with six Property constants and the
 * EntityInfo methods that return them together with the cursor factory and the id getter.
 * MatrixCellCursor reads each constant's id field to tag values during put. MyObjectBox registers
 * __INSTANCE with the store builder.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "MatrixCell". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MatrixCell_ implements EntityInfo<MatrixCell> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static MatrixCell_ __INSTANCE = new MatrixCell_();

// Properties
    public final static Property<MatrixCell>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            matrixId = new Property<>(__INSTANCE, 1, 2, int.class, "matrixId"),
            columnAxisId = new Property<>(__INSTANCE, 2, 3, Integer.class, "columnAxisId"),
            rowAxisId = new Property<>(__INSTANCE, 3, 4, Integer.class, "rowAxisId"),
            value = new Property<>(__INSTANCE, 4, 5, double.class, "value"),
            _id = new Property<>(__INSTANCE, 5, 6, long.class, "_id", true, "_id");

    /**
     * Order follows the second constructor argument, 0 to 5. columnAxisId and rowAxisId are
     * Integer and may be null, while matrixId and value are primitives and always hold a number.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MatrixCell>[] __ALL_PROPERTIES = new Property[]{
            id,
            matrixId,
            columnAxisId,
            rowAxisId,
            value,
            _id
    };

    /**
     * The key is the long _id, the only property built with the id flag; the int id is stored as
     * an ordinary field.
     */
    public final static Property<MatrixCell> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId; it sits between MatrixAxis at 23 and MultipleEavDatasheetFilter at
     * 25.
     */
    public final static int __ENTITY_ID = 24;
    public final static String __DB_NAME = "MatrixCell";
    public final static String __ENTITY_NAME = "MatrixCell";
    public final static Class<MatrixCell> __ENTITY_CLASS = MatrixCell.class;
    /**
     * Creates a MatrixCellCursor for each transaction that reads or writes this entity.
     */
    public final static CursorFactory<MatrixCell> __CURSOR_FACTORY = new MatrixCellCursor.Factory();

    /**
     * MatrixCellCursor copies this instance into its ID_GETTER, which is why the field has package
     * visibility.
     */
    final static MatrixCellIdGetter __ID_GETTER = new MatrixCellIdGetter();

    @Override
    public Class<MatrixCell> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<MatrixCell>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MatrixCell> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<MatrixCell> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MatrixCell> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Returns get_id, the same key that MatrixCellCursor.put writes back after each put.
     */
    static final class MatrixCellIdGetter implements IdGetter<MatrixCell> {
        @Override
        public long getId(MatrixCell object) {
            return object.get_id();
        }
    }
}
