/*
 * Describes Formula to ObjectBox: its stored fields as Property constants that also serve in
 * queries, the key property, the entity names, and the cursor factory and id getter the store
 * uses. Besides the shared sync flags and timestamps, it covers the text fields description, name,
 * equation, eavColumnField and category, and the nullable links eavColumnId and eavTemplateId.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Formula". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Formula_ implements EntityInfo<Formula> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Formula_ __INSTANCE = new Formula_();

// Properties
    public final static Property<Formula>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            name = new Property<>(__INSTANCE, 2, 3, String.class, "name"),
            equation = new Property<>(__INSTANCE, 3, 4, String.class, "equation"),
            eavColumnId = new Property<>(__INSTANCE, 4, 5, Integer.class, "eavColumnId"),
            eavTemplateId = new Property<>(__INSTANCE, 5, 6, Integer.class, "eavTemplateId"),
            eavColumnField = new Property<>(__INSTANCE, 6, 7, String.class, "eavColumnField"),
            category = new Property<>(__INSTANCE, 7, 8, String.class, "category"),
            updatedAt = new Property<>(__INSTANCE, 8, 9, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 9, 10, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 10, 11, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 11, 12, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 12, 13, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 13, 14, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 14, 15, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 15, 16, long.class, "_id", true, "_id");

    /**
     * Same order as the declarations, ending with the key _id. getAllProperties hands out this
     * array itself.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Formula>[] __ALL_PROPERTIES = new Property[]{
            id,
            description,
            name,
            equation,
            eavColumnId,
            eavTemplateId,
            eavColumnField,
            category,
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
     * _id is the key, marked by the id flag in its Property; id only holds the server's value.
     */
    public final static Property<Formula> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 17;
    public final static String __DB_NAME = "Formula";
    public final static String __ENTITY_NAME = "Formula";
    public final static Class<Formula> __ENTITY_CLASS = Formula.class;
    /**
     * Cursors for writing Formula entities come from FormulaCursor.Factory.
     */
    public final static CursorFactory<Formula> __CURSOR_FACTORY = new FormulaCursor.Factory();

    /**
     * Returned by getIdGetter; it reads _id.
     */
    final static FormulaIdGetter __ID_GETTER = new FormulaIdGetter();

    @Override
    public Class<Formula> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Formula>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Formula> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Formula> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Formula> getIdGetter() {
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
     * Returns _id as the key the store uses for a Formula.
     */
    static final class FormulaIdGetter implements IdGetter<Formula> {
        @Override
        public long getId(Formula object) {
            return object.get_id();
        }
    }
}
