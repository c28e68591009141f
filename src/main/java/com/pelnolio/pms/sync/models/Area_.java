/*
 * Describes the Area entity to ObjectBox: its properties with their ordinals and ids, which
 * property is the key, its name, and the cursor factory that writes it. AreaCursor takes its
 * property ids from these constants and queries reference them, so both depend on these numbers
 * matching the store's model.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Area". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Area_ implements EntityInfo<Area> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Area_ __INSTANCE = new Area_();

// Properties
    public final static Property<Area>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            updatedAt = new Property<>(__INSTANCE, 2, 3, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 3, 4, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 4, 5, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 5, 6, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 6, 7, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 7, 8, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 8, 9, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 9, 10, long.class, "_id", true, "_id");

    /**
     * Lists the properties in ordinal order; _id, flagged as the id property, comes last.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Area>[] __ALL_PROPERTIES = new Property[]{
            id,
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
     * The local key is _id, not the server's id field, which is stored as an ordinary int.
     */
    public final static Property<Area> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 1;
    public final static String __DB_NAME = "Area";
    public final static String __ENTITY_NAME = "Area";
    public final static Class<Area> __ENTITY_CLASS = Area.class;
    /**
     * Hands the store the factory that builds an AreaCursor for each transaction.
     */
    public final static CursorFactory<Area> __CURSOR_FACTORY = new AreaCursor.Factory();

    final static AreaIdGetter __ID_GETTER = new AreaIdGetter();

    @Override
    public Class<Area> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Area>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Area> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Area> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Area> getIdGetter() {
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
     * Reads the key from _id, the same field that AreaCursor.put writes the assigned key back to.
     */
    static final class AreaIdGetter implements IdGetter<Area> {
        @Override
        public long getId(Area object) {
            return object.get_id();
        }
    }
}
