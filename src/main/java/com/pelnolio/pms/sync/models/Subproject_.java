/*
 * Describes how Subproject objects map onto ObjectBox columns and provides the Property constants
 * used as query handles. Each constant has an ordinal from 0 to 13 and a property id from 1 to 14,
 * and SubprojectCursor copies those ids to choose its write slots. projectId is declared as
 * Integer, so it can be absent. The EntityInfo methods return static constants that are fixed
 * during class initialization.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Subproject". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Subproject_ implements EntityInfo<Subproject> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Subproject_ __INSTANCE = new Subproject_();

// Properties
    public final static Property<Subproject>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            projectId = new Property<>(__INSTANCE, 1, 2, Integer.class, "projectId"),
            description = new Property<>(__INSTANCE, 2, 3, String.class, "description"),
            progressType = new Property<>(__INSTANCE, 3, 4, String.class, "progressType"),
            scopeSchedule = new Property<>(__INSTANCE, 4, 5, String.class, "scopeSchedule"),
            progressSchedule = new Property<>(__INSTANCE, 5, 6, String.class, "progressSchedule"),
            updatedAt = new Property<>(__INSTANCE, 6, 7, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 7, 8, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 8, 9, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 9, 10, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 10, 11, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 11, 12, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 12, 13, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 13, 14, long.class, "_id", true, "_id");

    /**
     * Positions follow the ordinals, so each Property's index here equals its ordinal, from id at
     * 0 to _id at 13.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Subproject>[] __ALL_PROPERTIES = new Property[]{
            id,
            projectId,
            description,
            progressType,
            scopeSchedule,
            progressSchedule,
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
     * _id is the only Property flagged as the id, so it keys stored objects, not the id field.
     */
    public final static Property<Subproject> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 40;
    public final static String __DB_NAME = "Subproject";
    public final static String __ENTITY_NAME = "Subproject";
    public final static Class<Subproject> __ENTITY_CLASS = Subproject.class;
    /**
     * Produces SubprojectCursor instances for the store to write with.
     */
    public final static CursorFactory<Subproject> __CURSOR_FACTORY = new SubprojectCursor.Factory();

    /**
     * This instance is shared with SubprojectCursor, so both sides read keys the same way.
     */
    final static SubprojectIdGetter __ID_GETTER = new SubprojectIdGetter();

    @Override
    public Class<Subproject> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Subproject>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Subproject> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Subproject> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Subproject> getIdGetter() {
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
     * Returns the store key from _id, so an unsaved object whose _id is 0 reports key 0.
     */
    static final class SubprojectIdGetter implements IdGetter<Subproject> {
        @Override
        public long getId(Subproject object) {
            return object.get_id();
        }
    }
}
