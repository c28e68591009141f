/*
 * Tells the object store what a ColumnType holds: three properties, the _id key, names, entity id,
 * cursor factory and key getter. ColumnTypeCursor takes its property ids from these constants, and
 * queries name fields by them. Dates, sync flags and the renderable check have no property here
 * and are not stored.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ColumnType". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ColumnType_ implements EntityInfo<ColumnType> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static ColumnType_ __INSTANCE = new ColumnType_();

// Properties
    public final static Property<ColumnType>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            _id = new Property<>(__INSTANCE, 2, 3, long.class, "_id", true, "_id");

    /**
     * Order matches each Property's ordinal: id 0, description 1, _id 2. It must come after the
     * constants it lists.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ColumnType>[] __ALL_PROPERTIES = new Property[]{
            id,
            description,
            _id
    };

    /**
     * The box key is _id, flagged as the id property; the server id is an ordinary int.
     */
    public final static Property<ColumnType> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 63;
    public final static String __DB_NAME = "ColumnType";
    public final static String __ENTITY_NAME = "ColumnType";
    public final static Class<ColumnType> __ENTITY_CLASS = ColumnType.class;
    /**
     * The store calls this factory to open a ColumnTypeCursor per transaction.
     */
    public final static CursorFactory<ColumnType> __CURSOR_FACTORY = new ColumnTypeCursor.Factory();

    final static ColumnTypeIdGetter __ID_GETTER = new ColumnTypeIdGetter();

    @Override
    public Class<ColumnType> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<ColumnType>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ColumnType> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ColumnType> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ColumnType> getIdGetter() {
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
     * Reads the key from _id, shared with ColumnTypeCursor as its ID_GETTER.
     */
    static final class ColumnTypeIdGetter implements IdGetter<ColumnType> {
        @Override
        public long getId(ColumnType object) {
            return object.get_id();
        }
    }
}
