/*
 * Describes the EavDatasheetFilter entity to ObjectBox: a Property per stored field, the array of
 * all of them, the key property, the names and entity id, and the cursor factory and id getter.
 * EavDatasheetFilterCursor reads the property ids from these constants, and queries use them to
 * name fields. The new flag of the Kotlin class has no Property, so it is not stored.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "EavDatasheetFilter". Can be used for QueryBuilder and for referencing DB names.
 */
public final class EavDatasheetFilter_ implements EntityInfo<EavDatasheetFilter> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static EavDatasheetFilter_ __INSTANCE = new EavDatasheetFilter_();

// Properties
    public final static Property<EavDatasheetFilter>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            datasheetTemplateId = new Property<>(__INSTANCE, 1, 2, int.class, "datasheetTemplateId"),
            eavColumnId = new Property<>(__INSTANCE, 2, 3, int.class, "eavColumnId"),
            updatedAt = new Property<>(__INSTANCE, 3, 4, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 4, 5, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 5, 6, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 6, 7, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 8, 9, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 9, 10, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 10, 11, long.class, "_id", true, "_id");

    /**
     * Each Property above takes ordinal, property id, type and name. Here ordinals run 0 to 10 in
     * array order and ids run 1 to 11, with _id alone flagged as the id. Unlike in
     * EavDatasheetAggregation_, eavColumnId is a primitive int.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EavDatasheetFilter>[] __ALL_PROPERTIES = new Property[]{
            id,
            datasheetTemplateId,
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
     * Queries by key match the local _id rather than the server id.
     */
    public final static Property<EavDatasheetFilter> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId, and distinct from the 9 used for EavDatasheetAggregation.
     */
    public final static int __ENTITY_ID = 10;
    public final static String __DB_NAME = "EavDatasheetFilter";
    public final static String __ENTITY_NAME = "EavDatasheetFilter";
    public final static Class<EavDatasheetFilter> __ENTITY_CLASS = EavDatasheetFilter.class;
    public final static CursorFactory<EavDatasheetFilter> __CURSOR_FACTORY = new EavDatasheetFilterCursor.Factory();

    /**
     * The same instance the cursor uses as ID_GETTER.
     */
    final static EavDatasheetFilterIdGetter __ID_GETTER = new EavDatasheetFilterIdGetter();

    @Override
    public Class<EavDatasheetFilter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Returns the shared array itself, so a caller that changed it would change it for every user.
     */
    @Override
    public Property<EavDatasheetFilter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EavDatasheetFilter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EavDatasheetFilter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EavDatasheetFilter> getIdGetter() {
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
     * Returns _id, which starts as the server id and then holds whatever key put returned.
     */
    static final class EavDatasheetFilterIdGetter implements IdGetter<EavDatasheetFilter> {
        @Override
        public long getId(EavDatasheetFilter object) {
            return object.get_id();
        }
    }
}
