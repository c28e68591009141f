/*
 * Describes ServicePackageContractService to ObjectBox: its twelve stored properties, the _id key,
 * the cursor factory and the id getter. ServicePackageContractServiceCursor takes its property ids
 * from the constants here, and the store reaches the factory and id getter through the interface
 * methods. Each Property receives the entity, its position, its property id, its Java type and its
 * name, and the static fields rely on __INSTANCE being set before them.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "ServicePackageContractService". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ServicePackageContractService_ implements EntityInfo<ServicePackageContractService> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static ServicePackageContractService_ __INSTANCE = new ServicePackageContractService_();

// Properties
    public final static Property<ServicePackageContractService>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            servicePackageId = new Property<>(__INSTANCE, 1, 2, Integer.class, "servicePackageId"),
            contractServiceId = new Property<>(__INSTANCE, 2, 3, int.class, "contractServiceId"),
            quantity = new Property<>(__INSTANCE, 3, 4, Double.class, "quantity"),
            updatedAt = new Property<>(__INSTANCE, 4, 5, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 5, 6, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 6, 7, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 7, 8, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 8, 9, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 9, 10, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 10, 11, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 11, 12, long.class, "_id", true, "_id");

    /**
     * The order matches positions 0 through 11, so array index and ordinal agree. new is not
     * listed, so it has no stored column.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ServicePackageContractService>[] __ALL_PROPERTIES = new Property[]{
            id,
            servicePackageId,
            contractServiceId,
            quantity,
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
     * The true flag on its Property makes _id the key, while id stays an ordinary int property.
     */
    public final static Property<ServicePackageContractService> __ID_PROPERTY = _id;

    /**
     * getEntityId returns this value.
     */
    public final static int __ENTITY_ID = 37;
    public final static String __DB_NAME = "ServicePackageContractService";
    public final static String __ENTITY_NAME = "ServicePackageContractService";
    public final static Class<ServicePackageContractService> __ENTITY_CLASS = ServicePackageContractService.class;
    /**
     * One factory is shared, and each createCursor call makes a new cursor.
     */
    public final static CursorFactory<ServicePackageContractService> __CURSOR_FACTORY = new ServicePackageContractServiceCursor.Factory();

    /**
     * This field is package-private so that the cursor class can share the instance.
     */
    final static ServicePackageContractServiceIdGetter __ID_GETTER = new ServicePackageContractServiceIdGetter();

    @Override
    public Class<ServicePackageContractService> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<ServicePackageContractService>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ServicePackageContractService> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ServicePackageContractService> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ServicePackageContractService> getIdGetter() {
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
     * Reads _id, so objects are keyed by _id. Because the Kotlin default sets _id from id, an
     * object with id 0 and an untouched _id is stored as a new record.
     */
    static final class ServicePackageContractServiceIdGetter implements IdGetter<ServicePackageContractService> {
        @Override
        public long getId(ServicePackageContractService object) {
            return object.get_id();
        }
    }
}
