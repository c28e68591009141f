/*
 * Describes the Unit entity to ObjectBox through eleven Property constants. Each constant gives a
 * field's position, property id, Java type and stored name, and the overrides hand the store that
 * same static data. The store asks getCursorFactory for UnitCursor instances to write records. It
 * calls getIdGetter to read each record's box key, which is _id and not the server-side id.
 * Queries name fields through the constants, such as Unit_.symbol.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Unit". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Unit_ implements EntityInfo<Unit> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Unit_ __INSTANCE = new Unit_();

// Properties
    public final static Property<Unit>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            symbol = new Property<>(__INSTANCE, 2, 3, String.class, "symbol"),
            updatedAt = new Property<>(__INSTANCE, 3, 4, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 4, 5, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 5, 6, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 6, 7, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 8, 9, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 9, 10, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 10, 11, long.class, "_id", true, "_id");

    /**
     * Order follows the first number given to each Property, 0 through 10, so entry k is the
     * property built with ordinal k. A new field must be appended here as well as declared above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Unit>[] __ALL_PROPERTIES = new Property[]{
            id,
            description,
            symbol,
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
     * The box key is _id, the only property built with the extra true flag and its own stored
     * name. id is kept as an ordinary int column.
     */
    public final static Property<Unit> __ID_PROPERTY = _id;

    /**
     * Numeric entity id that getEntityId hands to ObjectBox. The other entities here use their own
     * numbers, such as 43 for VariableType.
     */
    public final static int __ENTITY_ID = 42;
    public final static String __DB_NAME = "Unit";
    public final static String __ENTITY_NAME = "Unit";
    public final static Class<Unit> __ENTITY_CLASS = Unit.class;
    public final static CursorFactory<Unit> __CURSOR_FACTORY = new UnitCursor.Factory();

    final static UnitIdGetter __ID_GETTER = new UnitIdGetter();

    @Override
    public Class<Unit> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Unit>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Unit> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Unit> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Unit> getIdGetter() {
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

    static final class UnitIdGetter implements IdGetter<Unit> {
        @Override
        public long getId(Unit object) {
            // Reads the local box key, so a Unit whose _id is still 0 reports 0, which ObjectBox
            // takes as not yet stored.
            return object.get_id();
        }
    }
}
