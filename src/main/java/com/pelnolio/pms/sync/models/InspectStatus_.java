/*
 * Describes the InspectStatus entity to ObjectBox: one Property per stored field with its ordinal,
 * property id, Java type and name, plus the entity's ids, names, cursor factory and id getter. All
 * of these are static constants built when the class loads, and the EntityInfo methods just return
 * them. InspectStatusCursor reads its property ids from here, and ObjectBox takes the key from _id
 * through __ID_PROPERTY and the id getter. The new flag of the Kotlin class has no Property, so it
 * is not stored.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "InspectStatus". Can be used for QueryBuilder and for referencing DB names.
 */
public final class InspectStatus_ implements EntityInfo<InspectStatus> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static InspectStatus_ __INSTANCE = new InspectStatus_();

// Properties
    public final static Property<InspectStatus>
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
     * Listed in ordinal order, so each Property's position matches its ordinal argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<InspectStatus>[] __ALL_PROPERTIES = new Property[]{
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

    public final static Property<InspectStatus> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 20;
    public final static String __DB_NAME = "InspectStatus";
    public final static String __ENTITY_NAME = "InspectStatus";
    public final static Class<InspectStatus> __ENTITY_CLASS = InspectStatus.class;
    public final static CursorFactory<InspectStatus> __CURSOR_FACTORY = new InspectStatusCursor.Factory();

    /**
     * Shared instance returned by getIdGetter; InspectStatusCursor.getId delegates to it.
     */
    final static InspectStatusIdGetter __ID_GETTER = new InspectStatusIdGetter();

    @Override
    public Class<InspectStatus> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<InspectStatus>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<InspectStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<InspectStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<InspectStatus> getIdGetter() {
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
     * Returns get_id directly, so an entity that has not yet been put reports the id it was built
     * with, for example 12 for id 12.
     */
    static final class InspectStatusIdGetter implements IdGetter<InspectStatus> {
        @Override
        public long getId(InspectStatus object) {
            return object.get_id();
        }
    }
}
