/*
 * Describes the stored MultipleEavDatasheetFilter entity to ObjectBox. It holds eleven Property
 * constants, one per stored field. The EntityInfo methods return them along with the entity's
 * name, number, cursor factory and id getter. MultipleEavDatasheetFilterCursor reads each
 * constant's id to tag values during put, and MyObjectBox passes __INSTANCE to the store builder.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "MultipleEavDatasheetFilter". Can be used for QueryBuilder and for referencing DB names.
 */
public final class MultipleEavDatasheetFilter_ implements EntityInfo<MultipleEavDatasheetFilter> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static MultipleEavDatasheetFilter_ __INSTANCE = new MultipleEavDatasheetFilter_();

// Properties
    public final static Property<MultipleEavDatasheetFilter>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            datasheetTemplateId = new Property<>(__INSTANCE, 1, 2, int.class, "datasheetTemplateId"),
            eavColumnId = new Property<>(__INSTANCE, 2, 3, int.class, "eavColumnId"),
            updatedAt = new Property<>(__INSTANCE, 3, 4, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 4, 5, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 5, 6, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 6, 7, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 8, 9, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 9, 10, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 10, 11, long.class, "_id", true, "_id");

    /**
     * Order here matches each property's second constructor argument, 0 through 10. The three int
     * ids are primitives and never null, while the two dates may be.
     */
    @SuppressWarnings("unchecked")
    public final static Property<MultipleEavDatasheetFilter>[] __ALL_PROPERTIES = new Property[]{
            id,
            datasheetTemplateId,
            eavColumnId,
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
     * _id is the only property built with the id flag and the column name _id, so the store keys
     * objects by it rather than by id.
     */
    public final static Property<MultipleEavDatasheetFilter> __ID_PROPERTY = _id;

    /**
     * 25 follows Matrix at 22, MatrixAxis at 23 and MatrixCell at 24, and getEntityId returns it.
     */
    public final static int __ENTITY_ID = 25;
    public final static String __DB_NAME = "MultipleEavDatasheetFilter";
    public final static String __ENTITY_NAME = "MultipleEavDatasheetFilter";
    public final static Class<MultipleEavDatasheetFilter> __ENTITY_CLASS = MultipleEavDatasheetFilter.class;
    /**
     * Each transaction that touches this entity gets its MultipleEavDatasheetFilterCursor from
     * this factory.
     */
    public final static CursorFactory<MultipleEavDatasheetFilter> __CURSOR_FACTORY = new MultipleEavDatasheetFilterCursor.Factory();

    /**
     * The cursor copies this instance into its ID_GETTER, which is why the field has package
     * visibility.
     */
    final static MultipleEavDatasheetFilterIdGetter __ID_GETTER = new MultipleEavDatasheetFilterIdGetter();

    @Override
    public Class<MultipleEavDatasheetFilter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<MultipleEavDatasheetFilter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MultipleEavDatasheetFilter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<MultipleEavDatasheetFilter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MultipleEavDatasheetFilter> getIdGetter() {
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
     * Returns get_id, which starts as id for received filters and is replaced by the key that put
     * sets.
     */
    static final class MultipleEavDatasheetFilterIdGetter implements IdGetter<MultipleEavDatasheetFilter> {
        @Override
        public long getId(MultipleEavDatasheetFilter object) {
            return object.get_id();
        }
    }
}
