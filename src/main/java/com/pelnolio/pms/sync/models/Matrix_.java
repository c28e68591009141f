/*
 * Describes the stored Matrix entity to ObjectBox with twelve Property constants and the
 * EntityInfo methods that return them, the cursor factory and the id getter. MatrixCursor reads
 * each constant's id field to tag values during put, and MyObjectBox registers __INSTANCE with the
 * store builder. A matrix stores its description, its two axis ids and the same sync flags as the
 * other models.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Matrix". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Matrix_ implements EntityInfo<Matrix> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Matrix_ __INSTANCE = new Matrix_();

// Properties
    public final static Property<Matrix>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            eavColumnAxisId = new Property<>(__INSTANCE, 2, 3, Integer.class, "eavColumnAxisId"),
            eavRowAxisId = new Property<>(__INSTANCE, 3, 4, Integer.class, "eavRowAxisId"),
            updatedAt = new Property<>(__INSTANCE, 4, 5, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 5, 6, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 6, 7, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 7, 8, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 8, 9, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 9, 10, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 10, 11, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 11, 12, long.class, "_id", true, "_id");

    /**
     * Index in this array equals each property's second constructor argument, 0 for id through 11
     * for _id. eavColumnAxisId and eavRowAxisId are Integer and may be null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Matrix>[] __ALL_PROPERTIES = new Property[]{
            id,
            description,
            eavColumnAxisId,
            eavRowAxisId,
            updatedAt,
            createdAt,
            active,
            dirty,
            pendingDestroy,
            syncError,
            discard,
            _id
    };

    /**
     * Lookups by key use the long _id; the int id is stored as a normal field.
     */
    public final static Property<Matrix> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId; 22 here, 23 for MatrixAxis and 24 for MatrixCell keep each entity
     * under its own number in the model.
     */
    public final static int __ENTITY_ID = 22;
    public final static String __DB_NAME = "Matrix";
    public final static String __ENTITY_NAME = "Matrix";
    public final static Class<Matrix> __ENTITY_CLASS = Matrix.class;
    /**
     * MatrixCursor.Factory builds the cursor the store uses for every read and write of Matrix
     * within a transaction.
     */
    public final static CursorFactory<Matrix> __CURSOR_FACTORY = new MatrixCursor.Factory();

    /**
     * MatrixCursor takes its ID_GETTER from this field, so both read the key the same way.
     */
    final static MatrixIdGetter __ID_GETTER = new MatrixIdGetter();

    @Override
    public Class<Matrix> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Matrix>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Matrix> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Matrix> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Matrix> getIdGetter() {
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
     * A matrix built with the default id 0 has _id 0 until its first put, and this getter returns
     * 0 until then.
     */
    static final class MatrixIdGetter implements IdGetter<Matrix> {
        @Override
        public long getId(Matrix object) {
            return object.get_id();
        }
    }
}
