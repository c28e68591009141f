/*
 * Describes VariableType to ObjectBox with ten properties: the server id, description, both dates,
 * five flags and the box key _id. The overrides return this static data. The store uses them to
 * build VariableTypeCursor instances, whose __ID_ fields copy the property ids declared here. It
 * reads keys through VariableTypeIdGetter. Queries name fields through the constants, for example
 * VariableType_.dirty.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "VariableType". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VariableType_ implements EntityInfo<VariableType> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static VariableType_ __INSTANCE = new VariableType_();

// Properties
    public final static Property<VariableType>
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
     * Entry k is the property built with ordinal k, 0 to 9. The new flag of the data class has no
     * entry, so it is never stored.
     */
    @SuppressWarnings("unchecked")
    public final static Property<VariableType>[] __ALL_PROPERTIES = new Property[]{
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
     * _id, the one property with the extra true flag, is the box key; the server id stays a plain
     * int column.
     */
    public final static Property<VariableType> __ID_PROPERTY = _id;

    /**
     * Entity id reported by getEntityId. It is 43 here, beside 42 for Unit and 44 for
     * WorkPosition.
     */
    public final static int __ENTITY_ID = 43;
    public final static String __DB_NAME = "VariableType";
    public final static String __ENTITY_NAME = "VariableType";
    public final static Class<VariableType> __ENTITY_CLASS = VariableType.class;
    public final static CursorFactory<VariableType> __CURSOR_FACTORY = new VariableTypeCursor.Factory();

    final static VariableTypeIdGetter __ID_GETTER = new VariableTypeIdGetter();

    @Override
    public Class<VariableType> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<VariableType>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VariableType> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<VariableType> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<VariableType> getIdGetter() {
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

    static final class VariableTypeIdGetter implements IdGetter<VariableType> {
        @Override
        public long getId(VariableType object) {
            // Returns the local box key, not the server id; 0 means the record has not been stored
            // yet.
            return object.get_id();
        }
    }
}
