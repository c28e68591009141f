/*
 * Describes the ProgressServiceHistory entity to ObjectBox: one Property per stored field, the key
 * property, the entity and database names, and the cursor factory and id getter. Each Property
 * gets an ordinal from 0 to 21, a property id from 1 to 22, a Java type and a name. Boxed types
 * such as Double and Integer are the fields the cursor skips when null. Static fields are built in
 * declaration order, so __INSTANCE has to exist before the Property constants that take it.
 * ProgressServiceHistoryCursor copies the property ids from here.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "ProgressServiceHistory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ProgressServiceHistory_ implements EntityInfo<ProgressServiceHistory> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static ProgressServiceHistory_ __INSTANCE = new ProgressServiceHistory_();

// Properties
    public final static Property<ProgressServiceHistory>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            progressServiceId = new Property<>(__INSTANCE, 1, 2, int.class, "progressServiceId"),
            dailyQuantity = new Property<>(__INSTANCE, 2, 3, Double.class, "dailyQuantity"),
            dailyProgress = new Property<>(__INSTANCE, 3, 4, Double.class, "dailyProgress"),
            dailyHours = new Property<>(__INSTANCE, 4, 5, Double.class, "dailyHours"),
            accumulatedQuantity = new Property<>(__INSTANCE, 5, 6, Double.class, "accumulatedQuantity"),
            accumulatedProgress = new Property<>(__INSTANCE, 6, 7, Double.class, "accumulatedProgress"),
            accumulatedHours = new Property<>(__INSTANCE, 7, 8, Double.class, "accumulatedHours"),
            crewSize = new Property<>(__INSTANCE, 8, 9, int.class, "crewSize"),
            crews = new Property<>(__INSTANCE, 9, 10, int.class, "crews"),
            workingHours = new Property<>(__INSTANCE, 10, 11, double.class, "workingHours"),
            value1 = new Property<>(__INSTANCE, 11, 12, Double.class, "value1"),
            dropFormulaId = new Property<>(__INSTANCE, 12, 13, Integer.class, "dropFormulaId"),
            draft = new Property<>(__INSTANCE, 13, 14, boolean.class, "draft"),
            updatedAt = new Property<>(__INSTANCE, 14, 15, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 15, 16, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 16, 17, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 17, 18, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 18, 19, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 19, 20, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 20, 21, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 21, 22, long.class, "_id", true, "_id");

    /**
     * Lists the properties in ordinal order, 0 to 21; getAllProperties returns this array itself.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ProgressServiceHistory>[] __ALL_PROPERTIES = new Property[]{
            id,
            progressServiceId,
            dailyQuantity,
            dailyProgress,
            dailyHours,
            accumulatedQuantity,
            accumulatedProgress,
            accumulatedHours,
            crewSize,
            crews,
            workingHours,
            value1,
            dropFormulaId,
            draft,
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
     * _id is the key: the last property, built with the id flag set and database name "_id". The
     * id getter reads the same field.
     */
    public final static Property<ProgressServiceHistory> __ID_PROPERTY = _id;

    /**
     * Reported by getEntityId; getDbName and getEntityName both return "ProgressServiceHistory".
     */
    public final static int __ENTITY_ID = 30;
    public final static String __DB_NAME = "ProgressServiceHistory";
    public final static String __ENTITY_NAME = "ProgressServiceHistory";
    public final static Class<ProgressServiceHistory> __ENTITY_CLASS = ProgressServiceHistory.class;
    /**
     * Builds ProgressServiceHistoryCursor instances, whose slot ids are read from the Property
     * constants above.
     */
    public final static CursorFactory<ProgressServiceHistory> __CURSOR_FACTORY = new ProgressServiceHistoryCursor.Factory();

    /**
     * Package-private and also used by ProgressServiceHistoryCursor as its ID_GETTER, so both
     * report the same key.
     */
    final static ProgressServiceHistoryIdGetter __ID_GETTER = new ProgressServiceHistoryIdGetter();

    @Override
    public Class<ProgressServiceHistory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<ProgressServiceHistory>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ProgressServiceHistory> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ProgressServiceHistory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ProgressServiceHistory> getIdGetter() {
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
     * Returns _id rather than id, so the key is whatever put last wrote back. Example: a record
     * built with id 0 has _id 0; put gets a new key from the store, and this getter then returns
     * that key while id stays 0.
     */
    static final class ProgressServiceHistoryIdGetter implements IdGetter<ProgressServiceHistory> {
        @Override
        public long getId(ProgressServiceHistory object) {
            return object.get_id();
        }
    }
}
