/*
 * Describes the Estimate entity to ObjectBox. Each Property constant gives a field's ordinal,
 * property id, Java type and database name, and serves as a handle when building queries. The
 * EntityInfo getters return the same static constants, so the store, the cursors made by
 * EstimateCursor.Factory and any queries all share one description. Keys are read from the
 * entity's _id through EstimateIdGetter.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Estimate". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Estimate_ implements EntityInfo<Estimate> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Estimate_ __INSTANCE = new Estimate_();

// Properties
    public final static Property<Estimate>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            requestId = new Property<>(__INSTANCE, 1, 2, Integer.class, "requestId"),
            estimateStatusId = new Property<>(__INSTANCE, 2, 3, Integer.class, "estimateStatusId"),
            number = new Property<>(__INSTANCE, 3, 4, Integer.class, "number"),
            updatedAt = new Property<>(__INSTANCE, 4, 5, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 5, 6, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 6, 7, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 7, 8, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 8, 9, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 9, 10, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 10, 11, boolean.class, "discard"),
            updatedAtValue = new Property<>(__INSTANCE, 11, 12, long.class, "updatedAtValue"),
            _id = new Property<>(__INSTANCE, 12, 13, long.class, "_id", true, "_id");

    /**
     * Array positions follow ordinals 0 to 12, and each property id is its ordinal plus one. The
     * Date column updatedAt is nullable, while the separate updatedAtValue is a primitive long and
     * so always holds a value. requestId, estimateStatusId and number are Integer and may be null,
     * while id is an int and always has a value.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Estimate>[] __ALL_PROPERTIES = new Property[]{
            id,
            requestId,
            estimateStatusId,
            number,
            updatedAt,
            createdAt,
            active,
            dirty,
            pendingDestroy,
            syncError,
            discard,
            updatedAtValue,
            _id
    };

    /**
     * Only _id carries the id flag, so it is the record key and the int id is an ordinary column.
     */
    public final static Property<Estimate> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 14;
    public final static String __DB_NAME = "Estimate";
    public final static String __ENTITY_NAME = "Estimate";
    public final static Class<Estimate> __ENTITY_CLASS = Estimate.class;
    public final static CursorFactory<Estimate> __CURSOR_FACTORY = new EstimateCursor.Factory();

    /**
     * Package-private, so other classes in this package can read keys through the same instance.
     */
    final static EstimateIdGetter __ID_GETTER = new EstimateIdGetter();

    @Override
    public Class<Estimate> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Estimate>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Estimate> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Estimate> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Estimate> getIdGetter() {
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
     * Returns _id unchanged; ObjectBox treats a key of 0 as an object that has not been stored
     * yet.
     */
    static final class EstimateIdGetter implements IdGetter<Estimate> {
        @Override
        public long getId(Estimate object) {
            return object.get_id();
        }
    }
}
