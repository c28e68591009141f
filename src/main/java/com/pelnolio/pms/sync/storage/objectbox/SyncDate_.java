/*
 * Describes the SyncDate entity to ObjectBox: name at ordinal 0, date at 1 and _id at 2, plus the
 * id property, the names, an id getter and the cursor factory. All getters return static constants
 * set up when the class loads. SyncDateCursor reads its property ids and its id getter from here,
 * so the two must stay in step.
 */
package com.pelnolio.pms.sync.storage.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "SyncDate". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SyncDate_ implements EntityInfo<SyncDate> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static SyncDate_ __INSTANCE = new SyncDate_();

// Properties
    public final static Property<SyncDate>
            name = new Property<>(__INSTANCE, 0, 1, String.class, "name"),
            date = new Property<>(__INSTANCE, 1, 2, Date.class, "date"),
            _id = new Property<>(__INSTANCE, 2, 3, long.class, "_id", true, "_id");

    /**
     * Unchecked because Java cannot create a generic array; the entries follow the ordinals 0 to
     * 2.
     */
    @SuppressWarnings("unchecked")
    public final static Property<SyncDate>[] __ALL_PROPERTIES = new Property[]{
            name,
            date,
            _id
    };

    /**
     * _id is the only property built with the id flag and a database name.
     */
    public final static Property<SyncDate> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 62;
    public final static String __DB_NAME = "SyncDate";
    public final static String __ENTITY_NAME = "SyncDate";
    public final static Class<SyncDate> __ENTITY_CLASS = SyncDate.class;
    public final static CursorFactory<SyncDate> __CURSOR_FACTORY = new SyncDateCursor.Factory();

    final static SyncDateIdGetter __ID_GETTER = new SyncDateIdGetter();

    @Override
    public Class<SyncDate> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<SyncDate>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SyncDate> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<SyncDate> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SyncDate> getIdGetter() {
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
     * SyncDateCursor.getId goes through this; it reports 0 for a SyncDate not yet put, since _id
     * defaults to 0.
     */
    static final class SyncDateIdGetter implements IdGetter<SyncDate> {
        @Override
        public long getId(SyncDate object) {
            return object.get_id();
        }
    }
}
