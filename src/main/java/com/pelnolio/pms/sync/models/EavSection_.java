/*
 * Describes the EavSection entity to ObjectBox: a Property per stored field, the array of all of
 * them, the key property, the names and entity id, and the cursor factory and id getter.
 * EavSectionCursor reads the numeric property ids from these constants, and queries use them to
 * name fields. Of the Kotlin class's fields, new and columns have no Property, while visible has
 * one even though JSON ignores it.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "EavSection". Can be used for QueryBuilder and for referencing DB names.
 */
public final class EavSection_ implements EntityInfo<EavSection> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static EavSection_ __INSTANCE = new EavSection_();

// Properties
    public final static Property<EavSection>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            eavTemplateId = new Property<>(__INSTANCE, 1, 2, Integer.class, "eavTemplateId"),
            title = new Property<>(__INSTANCE, 2, 3, String.class, "title"),
            position = new Property<>(__INSTANCE, 3, 4, double.class, "position"),
            visible = new Property<>(__INSTANCE, 4, 5, boolean.class, "visible"),
            updatedAt = new Property<>(__INSTANCE, 5, 6, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 6, 7, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 7, 8, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 8, 9, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 9, 10, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 10, 11, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 11, 12, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 12, 13, long.class, "_id", true, "_id");

    /**
     * Each Property above takes ordinal, property id, type and name. Ordinals run 0 to 12 in array
     * order and ids run 1 to 13, with _id alone flagged as the id. title and eavTemplateId use
     * reference types because they can be null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EavSection>[] __ALL_PROPERTIES = new Property[]{
            id,
            eavTemplateId,
            title,
            position,
            visible,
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
     * Key lookups and key queries use the long _id, not the server id.
     */
    public final static Property<EavSection> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId; the database name and the entity name are the same string.
     */
    public final static int __ENTITY_ID = 11;
    public final static String __DB_NAME = "EavSection";
    public final static String __ENTITY_NAME = "EavSection";
    public final static Class<EavSection> __ENTITY_CLASS = EavSection.class;
    public final static CursorFactory<EavSection> __CURSOR_FACTORY = new EavSectionCursor.Factory();

    /**
     * Shared with EavSectionCursor as its ID_GETTER.
     */
    final static EavSectionIdGetter __ID_GETTER = new EavSectionIdGetter();

    @Override
    public Class<EavSection> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<EavSection>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EavSection> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EavSection> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EavSection> getIdGetter() {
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
     * Returns _id, which starts as the server id and then holds the key put returned.
     */
    static final class EavSectionIdGetter implements IdGetter<EavSection> {
        @Override
        public long getId(EavSection object) {
            return object.get_id();
        }
    }
}
