/*
 * Describes the LookupFieldsValue entity to ObjectBox. Each stored field gets a Property with an
 * ordinal, a property id, a type and a name, and the EntityInfo methods return static constants
 * for the entity class, property list, id property, cursor factory, id getter and names.
 * LookupFieldsValueCursor copies its property ids from here. The values list and the new flag of
 * the Kotlin class have no Property, so they are not part of the stored entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "LookupFieldsValue". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LookupFieldsValue_ implements EntityInfo<LookupFieldsValue> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static LookupFieldsValue_ __INSTANCE = new LookupFieldsValue_();

// Properties
    public final static Property<LookupFieldsValue>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            eavColumnId = new Property<>(__INSTANCE, 1, 2, int.class, "eavColumnId"),
            updatedAt = new Property<>(__INSTANCE, 2, 3, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 3, 4, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 4, 5, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 5, 6, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 6, 7, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 7, 8, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 8, 9, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 9, 10, long.class, "_id", true, "_id");

    /**
     * Kept in ordinal order, 0 to 9, so each Property's position equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public final static Property<LookupFieldsValue>[] __ALL_PROPERTIES = new Property[]{
            id,
            eavColumnId,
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
     * The record key comes from _id, not from the id field.
     */
    public final static Property<LookupFieldsValue> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 21;
    public final static String __DB_NAME = "LookupFieldsValue";
    public final static String __ENTITY_NAME = "LookupFieldsValue";
    public final static Class<LookupFieldsValue> __ENTITY_CLASS = LookupFieldsValue.class;
    public final static CursorFactory<LookupFieldsValue> __CURSOR_FACTORY = new LookupFieldsValueCursor.Factory();

    final static LookupFieldsValueIdGetter __ID_GETTER = new LookupFieldsValueIdGetter();

    @Override
    public Class<LookupFieldsValue> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<LookupFieldsValue>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LookupFieldsValue> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<LookupFieldsValue> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<LookupFieldsValue> getIdGetter() {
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
     * Reads get_id, so LookupFieldsValueCursor.getId returns whatever _id holds, which is
     * id.toLong() before the first put.
     */
    static final class LookupFieldsValueIdGetter implements IdGetter<LookupFieldsValue> {
        @Override
        public long getId(LookupFieldsValue object) {
            return object.get_id();
        }
    }
}
