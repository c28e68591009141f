/*
 * Describes the EavDatasheetAggregation entity to ObjectBox: a Property per stored field, the
 * array of them all, which one is the key, the entity's names and id, and the cursor factory and
 * id getter the store calls. The Property constants also serve as query handles, and
 * EavDatasheetAggregationCursor copies their numeric ids when it loads. Every constructor field of
 * the Kotlin class except new appears here. A stored field added to the class therefore needs a
 * constant, an array entry and a slot in the cursor's put.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "EavDatasheetAggregation". Can be used for QueryBuilder and for referencing DB names.
 */
public final class EavDatasheetAggregation_ implements EntityInfo<EavDatasheetAggregation> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static EavDatasheetAggregation_ __INSTANCE = new EavDatasheetAggregation_();

// Properties
    public final static Property<EavDatasheetAggregation>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            eavColumnId = new Property<>(__INSTANCE, 1, 2, Integer.class, "eavColumnId"),
            eavAggregationFunctionId = new Property<>(__INSTANCE, 2, 3, Integer.class, "eavAggregationFunctionId"),
            datasheetTemplateId = new Property<>(__INSTANCE, 3, 4, int.class, "datasheetTemplateId"),
            updatedAt = new Property<>(__INSTANCE, 4, 5, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 5, 6, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 6, 7, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 7, 8, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 8, 9, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 9, 10, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 10, 11, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 11, 12, long.class, "_id", true, "_id");

    /**
     * Each Property above takes its ordinal, its property id, its type and its name. Ordinals run
     * 0 to 11 in this array's order and ids run 1 to 12, and only _id carries the id flag.
     * eavColumnId and eavAggregationFunctionId use Integer because they can be null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EavDatasheetAggregation>[] __ALL_PROPERTIES = new Property[]{
            id,
            eavColumnId,
            eavAggregationFunctionId,
            datasheetTemplateId,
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
     * The key is the long _id, not the server's int id, which is an ordinary queryable property.
     */
    public final static Property<EavDatasheetAggregation> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId; the database name and the entity name are the same string.
     */
    public final static int __ENTITY_ID = 9;
    public final static String __DB_NAME = "EavDatasheetAggregation";
    public final static String __ENTITY_NAME = "EavDatasheetAggregation";
    public final static Class<EavDatasheetAggregation> __ENTITY_CLASS = EavDatasheetAggregation.class;
    public final static CursorFactory<EavDatasheetAggregation> __CURSOR_FACTORY = new EavDatasheetAggregationCursor.Factory();

    final static EavDatasheetAggregationIdGetter __ID_GETTER = new EavDatasheetAggregationIdGetter();

    @Override
    public Class<EavDatasheetAggregation> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<EavDatasheetAggregation>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EavDatasheetAggregation> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EavDatasheetAggregation> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EavDatasheetAggregation> getIdGetter() {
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
     * Reports _id, which starts as the server id and is then replaced by whatever key put returns.
     */
    static final class EavDatasheetAggregationIdGetter implements IdGetter<EavDatasheetAggregation> {
        @Override
        public long getId(EavDatasheetAggregation object) {
            return object.get_id();
        }
    }
}
