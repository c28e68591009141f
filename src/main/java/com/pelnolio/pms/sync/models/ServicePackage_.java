/*
 * Maps ServicePackage objects onto ObjectBox storage and provides the handles used to query them.
 * Each Property constant pairs a field with its ordinal, its numeric property id and its Java
 * type. The EntityInfo methods hand the store these constants, the key property, the cursor
 * factory and the id getter, which is everything the store needs to write and key an object. All
 * state is static and final and is set once during class initialization. Objects are keyed by _id,
 * not by the id field.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "ServicePackage". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ServicePackage_ implements EntityInfo<ServicePackage> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static ServicePackage_ __INSTANCE = new ServicePackage_();

// Properties
    public final static Property<ServicePackage>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            disciplineId = new Property<>(__INSTANCE, 1, 2, int.class, "disciplineId"),
            description = new Property<>(__INSTANCE, 2, 3, String.class, "description"),
            updatedAt = new Property<>(__INSTANCE, 3, 4, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 4, 5, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 5, 6, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 6, 7, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 8, 9, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 9, 10, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 10, 11, long.class, "_id", true, "_id");

    /**
     * Positions follow the ordinals 0 to 10 given above, so each Property's index here equals its
     * ordinal. A new property has to be added to both lists in the same order.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ServicePackage>[] __ALL_PROPERTIES = new Property[]{
            id,
            disciplineId,
            description,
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
     * _id is the store key because it is the only Property built with the id flag set to true. The
     * id field is stored as an ordinary int column.
     */
    public final static Property<ServicePackage> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 36;
    public final static String __DB_NAME = "ServicePackage";
    public final static String __ENTITY_NAME = "ServicePackage";
    public final static Class<ServicePackage> __ENTITY_CLASS = ServicePackage.class;
    /**
     * The store asks this factory for the cursors that write ServicePackage objects.
     */
    public final static CursorFactory<ServicePackage> __CURSOR_FACTORY = new ServicePackageCursor.Factory();

    /**
     * A single shared instance that holds no state of its own.
     */
    final static ServicePackageIdGetter __ID_GETTER = new ServicePackageIdGetter();

    @Override
    public Class<ServicePackage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<ServicePackage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ServicePackage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ServicePackage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ServicePackage> getIdGetter() {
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
     * Returns the store key from _id, so an object whose _id is still 0 reports key 0 rather than
     * the value of its id field.
     */
    static final class ServicePackageIdGetter implements IdGetter<ServicePackage> {
        @Override
        public long getId(ServicePackage object) {
            return object.get_id();
        }
    }
}
