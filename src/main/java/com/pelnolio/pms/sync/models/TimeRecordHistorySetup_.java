/*
 * Describes how TimeRecordHistorySetup objects map onto ObjectBox columns and provides the
 * Property constants used as query handles. Each constant carries an ordinal, a numeric property
 * id and a type. The matching cursor reads these ids to decide which column each written value
 * lands in. eavTemplateId is declared as Integer, so it can be absent. The EntityInfo methods only
 * return static constants fixed during class initialization.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "TimeRecordHistorySetup". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TimeRecordHistorySetup_ implements EntityInfo<TimeRecordHistorySetup> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static TimeRecordHistorySetup_ __INSTANCE = new TimeRecordHistorySetup_();

// Properties
    public final static Property<TimeRecordHistorySetup>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            eavTemplateId = new Property<>(__INSTANCE, 2, 3, Integer.class, "eavTemplateId"),
            updatedAt = new Property<>(__INSTANCE, 3, 4, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 4, 5, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 5, 6, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 6, 7, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 8, 9, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 9, 10, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 10, 11, long.class, "_id", true, "_id");

    /**
     * Positions follow the ordinals 0 to 10, so each Property's index here equals its ordinal. A
     * new property has to be added to both lists in the same order.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TimeRecordHistorySetup>[] __ALL_PROPERTIES = new Property[]{
            id,
            description,
            eavTemplateId,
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
     * _id, the only Property flagged as the id, keys stored objects. The id field is an ordinary
     * int column.
     */
    public final static Property<TimeRecordHistorySetup> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 41;
    public final static String __DB_NAME = "TimeRecordHistorySetup";
    public final static String __ENTITY_NAME = "TimeRecordHistorySetup";
    public final static Class<TimeRecordHistorySetup> __ENTITY_CLASS = TimeRecordHistorySetup.class;
    /**
     * Produces TimeRecordHistorySetupCursor instances, whose put uses the property ids declared
     * above.
     */
    public final static CursorFactory<TimeRecordHistorySetup> __CURSOR_FACTORY = new TimeRecordHistorySetupCursor.Factory();

    /**
     * This instance is shared with the cursor, so both read keys the same way.
     */
    final static TimeRecordHistorySetupIdGetter __ID_GETTER = new TimeRecordHistorySetupIdGetter();

    @Override
    public Class<TimeRecordHistorySetup> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<TimeRecordHistorySetup>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TimeRecordHistorySetup> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<TimeRecordHistorySetup> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<TimeRecordHistorySetup> getIdGetter() {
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
     * Returns the store key from _id, so an object whose _id is still 0 reports key 0.
     */
    static final class TimeRecordHistorySetupIdGetter implements IdGetter<TimeRecordHistorySetup> {
        @Override
        public long getId(TimeRecordHistorySetup object) {
            return object.get_id();
        }
    }
}
