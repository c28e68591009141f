/*
 * Describes VisibleField to ObjectBox with five properties: the server id, table, column,
 * description and the box key _id. The overrides return this static data so the store can build
 * VisibleFieldCursor instances and read keys through VisibleFieldIdGetter. Queries name fields
 * through the constants.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VisibleField". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VisibleField_ implements EntityInfo<VisibleField> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static VisibleField_ __INSTANCE = new VisibleField_();

// Properties
    public final static Property<VisibleField>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            table = new Property<>(__INSTANCE, 1, 2, String.class, "table"),
            column = new Property<>(__INSTANCE, 2, 3, String.class, "column"),
            description = new Property<>(__INSTANCE, 3, 4, String.class, "description"),
            _id = new Property<>(__INSTANCE, 4, 5, long.class, "_id", true, "_id");

    /**
     * Entry k is the property built with ordinal k, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public final static Property<VisibleField>[] __ALL_PROPERTIES = new Property[]{
            id,
            table,
            column,
            description,
            _id
    };

    /**
     * _id, the one property with the extra true flag, is the box key; id stays a plain int column.
     */
    public final static Property<VisibleField> __ID_PROPERTY = _id;

    /**
     * Entity id reported by getEntityId; 64 here, apart from the 42 to 44 used by Unit,
     * VariableType and WorkPosition.
     */
    public final static int __ENTITY_ID = 64;
    public final static String __DB_NAME = "VisibleField";
    public final static String __ENTITY_NAME = "VisibleField";
    public final static Class<VisibleField> __ENTITY_CLASS = VisibleField.class;
    public final static CursorFactory<VisibleField> __CURSOR_FACTORY = new VisibleFieldCursor.Factory();

    final static VisibleFieldIdGetter __ID_GETTER = new VisibleFieldIdGetter();

    @Override
    public Class<VisibleField> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<VisibleField>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VisibleField> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<VisibleField> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<VisibleField> getIdGetter() {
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

    static final class VisibleFieldIdGetter implements IdGetter<VisibleField> {
        @Override
        public long getId(VisibleField object) {
            // Returns the box key, not the server id; 0 means not yet stored.
            return object.get_id();
        }
    }
}
