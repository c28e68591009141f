/*
 * Describes the ContractService entity to the object store: fourteen properties, the _id key,
 * names, entity id, cursor factory and key getter. ContractServiceCursor reads its property ids
 * from these constants, and queries use them to name fields. flexibleColumns is declared with
 * FlexibleColumnsConverter and Map, so its stored type is a string while the entity holds a map.
 */
package com.pelnolio.pms.sync.models;

import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleColumnsConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;
import java.util.Map;

/**
 * Properties for entity "ContractService". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ContractService_ implements EntityInfo<ContractService> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static ContractService_ __INSTANCE = new ContractService_();

// Properties
    public final static Property<ContractService>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            disciplineId = new Property<>(__INSTANCE, 1, 2, int.class, "disciplineId"),
            description = new Property<>(__INSTANCE, 2, 3, String.class, "description"),
            code = new Property<>(__INSTANCE, 3, 4, String.class, "code"),
            unit = new Property<>(__INSTANCE, 4, 5, String.class, "unit"),
            flexibleColumns = new Property<>(__INSTANCE, 5, 6, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class),
            updatedAt = new Property<>(__INSTANCE, 6, 7, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 7, 8, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 8, 9, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 9, 10, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 10, 11, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 11, 12, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 12, 13, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 13, 14, long.class, "_id", true, "_id");

    /**
     * Same order as the ordinals, from id at 0 to _id at 13; each Property's third argument, one
     * higher, is the id ContractServiceCursor sends. Declared after the constants so it holds no
     * nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ContractService>[] __ALL_PROPERTIES = new Property[]{
            id,
            disciplineId,
            description,
            code,
            unit,
            flexibleColumns,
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
     * The box key is _id, the Property declared with the id flag and db name _id; id and
     * disciplineId are plain ints.
     */
    public final static Property<ContractService> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId; store and entity names are both ContractService.
     */
    public final static int __ENTITY_ID = 4;
    public final static String __DB_NAME = "ContractService";
    public final static String __ENTITY_NAME = "ContractService";
    public final static Class<ContractService> __ENTITY_CLASS = ContractService.class;
    /**
     * The store creates each ContractServiceCursor through this factory; that cursor keeps its own
     * FlexibleColumnsConverter.
     */
    public final static CursorFactory<ContractService> __CURSOR_FACTORY = new ContractServiceCursor.Factory();

    /**
     * Returns _id for the store; ContractServiceCursor reuses this instance as its ID_GETTER.
     */
    final static ContractServiceIdGetter __ID_GETTER = new ContractServiceIdGetter();

    @Override
    public Class<ContractService> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<ContractService>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ContractService> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ContractService> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ContractService> getIdGetter() {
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
     * An entity that has never been put keeps the _id it was built with, which is id by default.
     */
    static final class ContractServiceIdGetter implements IdGetter<ContractService> {
        @Override
        public long getId(ContractService object) {
            return object.get_id();
        }
    }
}
