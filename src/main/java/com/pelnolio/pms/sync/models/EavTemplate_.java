/*
 * Describes the EavTemplate entity to the ObjectBox store: one static Property per stored field,
 * the ordered array of all of them, the key property, the database and entity names, the numeric
 * entity id, the cursor factory and the key getter. Every EntityInfo getter just returns one of
 * these static constants, so the store, query builders and EavTemplateCursor all share the same
 * instances. Static fields initialize top to bottom, which is why the singleton is created before
 * the Property constants that take it as their owner.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "EavTemplate". Can be used for QueryBuilder and for referencing DB names.
 */
public final class EavTemplate_ implements EntityInfo<EavTemplate> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static EavTemplate_ __INSTANCE = new EavTemplate_();

// Properties
    public final static Property<EavTemplate>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            title = new Property<>(__INSTANCE, 1, 2, String.class, "title"),
            templateType = new Property<>(__INSTANCE, 2, 3, String.class, "templateType"),
            visibleOnMobile = new Property<>(__INSTANCE, 3, 4, boolean.class, "visibleOnMobile"),
            datasheetCategoryId = new Property<>(__INSTANCE, 4, 5, Integer.class, "datasheetCategoryId"),
            disciplineId = new Property<>(__INSTANCE, 5, 6, Integer.class, "disciplineId"),
            updatedAt = new Property<>(__INSTANCE, 6, 7, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 7, 8, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 8, 9, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 9, 10, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 10, 11, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 11, 12, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 12, 13, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 13, 14, long.class, "_id", true, "_id");

    /**
     * Holds the properties in the order of the first number passed to each constructor, from id at
     * 0 to _id at 13. A new field needs both a constant and an entry here at the next position.
     * The unchecked warning comes from filling a raw Property array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EavTemplate>[] __ALL_PROPERTIES = new Property[]{
            id,
            title,
            templateType,
            visibleOnMobile,
            datasheetCategoryId,
            disciplineId,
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
     * The local key is _id, the only property built with the extra id arguments, not the id field.
     * EavTemplateIdGetter reads the same value from the object.
     */
    public final static Property<EavTemplate> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 12;
    public final static String __DB_NAME = "EavTemplate";
    public final static String __ENTITY_NAME = "EavTemplate";
    public final static Class<EavTemplate> __ENTITY_CLASS = EavTemplate.class;
    /**
     * The store uses this to build an EavTemplateCursor whenever it opens a cursor on this entity
     * inside a transaction.
     */
    public final static CursorFactory<EavTemplate> __CURSOR_FACTORY = new EavTemplateCursor.Factory();

    final static EavTemplateIdGetter __ID_GETTER = new EavTemplateIdGetter();

    @Override
    public Class<EavTemplate> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<EavTemplate>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EavTemplate> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EavTemplate> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EavTemplate> getIdGetter() {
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

    static final class EavTemplateIdGetter implements IdGetter<EavTemplate> {
        @Override
        public long getId(EavTemplate object) {
            return object.get_id();
        }
    }
}
