/*
 * Describes the StoredState entity to ObjectBox: its two properties, which one is the id, its
 * names, and how to read ids and build cursors. Every getter returns a static constant built once
 * when the class loads. StoredStateCursor takes its id getter and the json property id from here,
 * so changing a property's ordinal or id here changes what the cursor writes.
 */
package com.pelnolio.pms.sync.storage.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "StoredState". Can be used for QueryBuilder and for referencing DB names.
 */
public final class StoredState_ implements EntityInfo<StoredState> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static StoredState_ __INSTANCE = new StoredState_();

// Properties
    public final static Property<StoredState>
            json = new Property<>(__INSTANCE, 0, 1, String.class, "json"),
            _id = new Property<>(__INSTANCE, 1, 2, long.class, "_id", true, "_id");

    /**
     * Unchecked because Java cannot create a generic array; the entries follow the ordinals, json
     * at 0 and _id at 1.
     */
    @SuppressWarnings("unchecked")
    public final static Property<StoredState>[] __ALL_PROPERTIES = new Property[]{
            json,
            _id
    };

    /**
     * _id is the only property built with the id flag set and a database name of its own.
     */
    public final static Property<StoredState> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 61;
    public final static String __DB_NAME = "StoredState";
    public final static String __ENTITY_NAME = "StoredState";
    public final static Class<StoredState> __ENTITY_CLASS = StoredState.class;
    /**
     * The store builds StoredStateCursor instances through this factory, one per transaction.
     */
    public final static CursorFactory<StoredState> __CURSOR_FACTORY = new StoredStateCursor.Factory();

    final static StoredStateIdGetter __ID_GETTER = new StoredStateIdGetter();

    @Override
    public Class<StoredState> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<StoredState>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<StoredState> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<StoredState> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<StoredState> getIdGetter() {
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
     * StoredStateCursor.getId delegates here; for an entity still on the default _id it returns
     * KEY.
     */
    static final class StoredStateIdGetter implements IdGetter<StoredState> {
        @Override
        public long getId(StoredState object) {
            return object.get_id();
        }
    }
}
