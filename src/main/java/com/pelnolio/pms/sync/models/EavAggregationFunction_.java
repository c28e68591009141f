/*
 * Describes the EavAggregationFunction entity to ObjectBox: eleven properties with their ordinals,
 * ids and types, the box key _id, the entity id and names, and the cursor factory and id getter.
 * EavAggregationFunctionCursor takes its property ids from these constants, so they fix how each
 * value is stored and queried. The EntityInfo methods only return these static values.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "EavAggregationFunction". Can be used for QueryBuilder and for referencing DB names.
 */
public final class EavAggregationFunction_ implements EntityInfo<EavAggregationFunction> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static EavAggregationFunction_ __INSTANCE = new EavAggregationFunction_();

// Properties
    public final static Property<EavAggregationFunction>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            name = new Property<>(__INSTANCE, 2, 3, String.class, "name"),
            updatedAt = new Property<>(__INSTANCE, 3, 4, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 4, 5, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 5, 6, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 6, 7, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 8, 9, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 9, 10, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 10, 11, long.class, "_id", true, "_id");

    /**
     * Order matches the ordinals, 0 for id through 10 for _id, so each property's ordinal is its
     * index here.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EavAggregationFunction>[] __ALL_PROPERTIES = new Property[]{
            id,
            description,
            name,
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
     * _id is the only property built with the id flag set, so it is the box key and id is stored
     * as a plain int.
     */
    public final static Property<EavAggregationFunction> __ID_PROPERTY = _id;

    /**
     * Distinct from Datasheet's 5 and Discipline's 7.
     */
    public final static int __ENTITY_ID = 8;
    public final static String __DB_NAME = "EavAggregationFunction";
    public final static String __ENTITY_NAME = "EavAggregationFunction";
    public final static Class<EavAggregationFunction> __ENTITY_CLASS = EavAggregationFunction.class;
    /**
     * One shared factory; each createCursor call on it builds a new EavAggregationFunctionCursor.
     */
    public final static CursorFactory<EavAggregationFunction> __CURSOR_FACTORY = new EavAggregationFunctionCursor.Factory();

    final static EavAggregationFunctionIdGetter __ID_GETTER = new EavAggregationFunctionIdGetter();

    @Override
    public Class<EavAggregationFunction> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<EavAggregationFunction>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EavAggregationFunction> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EavAggregationFunction> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EavAggregationFunction> getIdGetter() {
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
     * Returns _id unchanged, which after a put through the cursor is the key the store assigned.
     */
    static final class EavAggregationFunctionIdGetter implements IdGetter<EavAggregationFunction> {
        @Override
        public long getId(EavAggregationFunction object) {
            return object.get_id();
        }
    }
}
