/*
 * Describes the stored MatrixAxis entity to ObjectBox. Twelve Property constants give each field
 * its position, model id, Java type and name. The EntityInfo methods hand those constants, the
 * cursor factory and the id getter to the store. MyObjectBox registers __INSTANCE with the store
 * builder, and queries then name fields through the constants here. Every object is keyed by the
 * long _id, while id is an ordinary int field stored beside it.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "MatrixAxis". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MatrixAxis_ implements EntityInfo<MatrixAxis> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static MatrixAxis_ __INSTANCE = new MatrixAxis_();

// Properties
    public final static Property<MatrixAxis>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            matrixId = new Property<>(__INSTANCE, 1, 2, Integer.class, "matrixId"),
            description = new Property<>(__INSTANCE, 2, 3, String.class, "description"),
            axisType = new Property<>(__INSTANCE, 3, 4, Integer.class, "axisType"),
            updatedAt = new Property<>(__INSTANCE, 4, 5, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 5, 6, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 6, 7, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 7, 8, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 8, 9, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 9, 10, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 10, 11, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 11, 12, long.class, "_id", true, "_id");

    /**
     * Array position equals each property's second constructor argument, 0 for id through 11 for
     * _id, so a new property takes the next index and its place at the end of this list.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MatrixAxis>[] __ALL_PROPERTIES = new Property[]{
            id,
            matrixId,
            description,
            axisType,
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
     * _id, not id, is the key: it is the only property built with the extra true argument and the
     * column name _id.
     */
    public final static Property<MatrixAxis> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId, it keeps MatrixAxis apart in the model from Matrix at 22 and
     * MatrixCell at 24.
     */
    public final static int __ENTITY_ID = 23;
    public final static String __DB_NAME = "MatrixAxis";
    public final static String __ENTITY_NAME = "MatrixAxis";
    public final static Class<MatrixAxis> __ENTITY_CLASS = MatrixAxis.class;
    /**
     * Each cursor the store opens for MatrixAxis is made by this factory from a transaction and a
     * native cursor handle.
     */
    public final static CursorFactory<MatrixAxis> __CURSOR_FACTORY = new MatrixAxisCursor.Factory();

    /**
     * Package visibility lets a cursor in this package reuse this getter, as the Matrix and
     * MatrixCell cursors do with their entity's getter.
     */
    final static MatrixAxisIdGetter __ID_GETTER = new MatrixAxisIdGetter();

    @Override
    public Class<MatrixAxis> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<MatrixAxis>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MatrixAxis> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<MatrixAxis> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MatrixAxis> getIdGetter() {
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
     * Reads the key from get_id, so an object whose _id is still 0 reports 0 here until a put
     * assigns one.
     */
    static final class MatrixAxisIdGetter implements IdGetter<MatrixAxis> {
        @Override
        public long getId(MatrixAxis object) {
            return object.get_id();
        }
    }
}
