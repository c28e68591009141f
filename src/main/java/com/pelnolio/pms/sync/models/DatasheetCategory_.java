/*
 * Describes the DatasheetCategory entity to the object store: ten properties, the _id key, names,
 * entity id, cursor factory and key getter. DatasheetCategoryCursor reads its property ids from
 * the Property constants, and queries use them to name fields. Static fields initialize in textual
 * order, so each constant that lists or refers to properties comes after their declarations.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "DatasheetCategory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DatasheetCategory_ implements EntityInfo<DatasheetCategory> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static DatasheetCategory_ __INSTANCE = new DatasheetCategory_();

// Properties
    public final static Property<DatasheetCategory>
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
     * Ordered by ordinal, from id at 0 to _id at 9; each Property's third argument is its property
     * id, one above its ordinal, e.g. updatedAt has ordinal 2 and id 3.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DatasheetCategory>[] __ALL_PROPERTIES = new Property[]{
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
     * The box key is _id, declared with the id flag; the server id is a plain int property.
     */
    public final static Property<DatasheetCategory> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId; store and entity names are both DatasheetCategory.
     */
    public final static int __ENTITY_ID = 6;
    public final static String __DB_NAME = "DatasheetCategory";
    public final static String __ENTITY_NAME = "DatasheetCategory";
    public final static Class<DatasheetCategory> __ENTITY_CLASS = DatasheetCategory.class;
    /**
     * getCursorFactory hands this to the store, which opens a DatasheetCategoryCursor per
     * transaction through it.
     */
    public final static CursorFactory<DatasheetCategory> __CURSOR_FACTORY = new DatasheetCategoryCursor.Factory();

    final static DatasheetCategoryIdGetter __ID_GETTER = new DatasheetCategoryIdGetter();

    @Override
    public Class<DatasheetCategory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<DatasheetCategory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DatasheetCategory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<DatasheetCategory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DatasheetCategory> getIdGetter() {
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
     * Reads the key from _id; DatasheetCategoryCursor uses this instance as its ID_GETTER, so both
     * see the same key.
     */
    static final class DatasheetCategoryIdGetter implements IdGetter<DatasheetCategory> {
        @Override
        public long getId(DatasheetCategory object) {
            return object.get_id();
        }
    }
}
