/*
 * Describes the RequestStatus entity to ObjectBox: a Property for each stored field, _id as the
 * key, the stored names, the entity id, and the cursor factory and key reader that
 * RequestStatusCursor relies on. Everything is a shared static constant that the interface methods
 * only return. The new flag has no Property and is not stored.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "RequestStatus". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RequestStatus_ implements EntityInfo<RequestStatus> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static RequestStatus_ __INSTANCE = new RequestStatus_();

// Properties
    public final static Property<RequestStatus>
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
     * Array positions follow the ordinals, the second Property argument, from 0 for id to 10 for
     * _id. The third argument is the column id that the cursor passes to collect.
     */
    @SuppressWarnings("unchecked")
    public final static Property<RequestStatus>[] __ALL_PROPERTIES = new Property[]{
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

    /**
     * The key is _id, not the server id, so a lookup by box key and a lookup by id are different
     * queries.
     */
    public final static Property<RequestStatus> __ID_PROPERTY = _id;

    /**
     * __ENTITY_ID is the value getEntityId returns. The stored name and the entity name are both
     * the class name.
     */
    public final static int __ENTITY_ID = 34;
    public final static String __DB_NAME = "RequestStatus";
    public final static String __ENTITY_NAME = "RequestStatus";
    public final static Class<RequestStatus> __ENTITY_CLASS = RequestStatus.class;
    public final static CursorFactory<RequestStatus> __CURSOR_FACTORY = new RequestStatusCursor.Factory();

    /**
     * Package-private so that RequestStatusCursor reuses this single instance.
     */
    final static RequestStatusIdGetter __ID_GETTER = new RequestStatusIdGetter();

    @Override
    public Class<RequestStatus> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<RequestStatus>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RequestStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<RequestStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<RequestStatus> getIdGetter() {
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
     * The key is _id, which defaults to id as a long. A status that was never put therefore has a
     * key equal to its server id, or 0 when id is 0.
     */
    static final class RequestStatusIdGetter implements IdGetter<RequestStatus> {
        @Override
        public long getId(RequestStatus object) {
            return object.get_id();
        }
    }
}
