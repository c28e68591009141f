/*
 * Describes the ProgressServiceStatus entity to ObjectBox: its property list, its key property,
 * its entity id, its names and the factory for ProgressServiceStatusCursor. The Property constants
 * also serve as query handles, and the cursor reads their ids when it writes. Everything is static
 * and created once, so each getter returns the same shared instance.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "ProgressServiceStatus". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ProgressServiceStatus_ implements EntityInfo<ProgressServiceStatus> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static ProgressServiceStatus_ __INSTANCE = new ProgressServiceStatus_();

// Properties
    public final static Property<ProgressServiceStatus>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            i18nId = new Property<>(__INSTANCE, 1, 2, String.class, "i18nId"),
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
     * The array lists the properties in ordinal order, so index 0 is id and index 10 is _id,
     * matching the first number given to each Property. A raw Property array is assigned to a
     * generic type here, which is why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ProgressServiceStatus>[] __ALL_PROPERTIES = new Property[]{
            id,
            i18nId,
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
     * _id is the only Property built with the id flag set, so it is the store key. id is an
     * ordinary int column.
     */
    public final static Property<ProgressServiceStatus> __ID_PROPERTY = _id;

    /**
     * This is the entity id in the store model. It differs from the 29, 32 and 26 used by
     * ProgressService, ProgressStatus and Progress.
     */
    public final static int __ENTITY_ID = 31;
    public final static String __DB_NAME = "ProgressServiceStatus";
    public final static String __ENTITY_NAME = "ProgressServiceStatus";
    public final static Class<ProgressServiceStatus> __ENTITY_CLASS = ProgressServiceStatus.class;
    /**
     * Every call to createCursor on this single factory yields a new ProgressServiceStatusCursor.
     */
    public final static CursorFactory<ProgressServiceStatus> __CURSOR_FACTORY = new ProgressServiceStatusCursor.Factory();

    /**
     * Package-private, so ProgressServiceStatusCursor can reuse this instance for its getId.
     */
    final static ProgressServiceStatusIdGetter __ID_GETTER = new ProgressServiceStatusIdGetter();

    @Override
    public Class<ProgressServiceStatus> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<ProgressServiceStatus>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ProgressServiceStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ProgressServiceStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ProgressServiceStatus> getIdGetter() {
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
     * Reads the key from _id. For an object built with id 0 and never put, this returns 0.
     */
    static final class ProgressServiceStatusIdGetter implements IdGetter<ProgressServiceStatus> {
        @Override
        public long getId(ProgressServiceStatus object) {
            return object.get_id();
        }
    }
}
