/*
 * Describes the Discipline entity to ObjectBox: ten properties with their ordinals, ids and types,
 * the box key _id, the entity id and names, and the cursor factory and id getter. DisciplineCursor
 * reads its property ids from these constants, so queries built on them address the same stored
 * values. The EntityInfo methods only return the static values.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "Discipline". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Discipline_ implements EntityInfo<Discipline> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Discipline_ __INSTANCE = new Discipline_();

// Properties
    public final static Property<Discipline>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            description = new Property<>(__INSTANCE, 1, 2, String.class, "description"),
            updatedAt = new Property<>(__INSTANCE, 2, 3, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 3, 4, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 4, 5, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 5, 6, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 6, 7, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 7, 8, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 8, 9, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 9, 10, long.class, "_id", true, "_id");

    /**
     * Each property sits at the index given by its ordinal, 0 for id up to 9 for _id.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Discipline>[] __ALL_PROPERTIES = new Property[]{
            id,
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
     * _id is the only property built with the id flag set, so it is the key, not id.
     */
    public final static Property<Discipline> __ID_PROPERTY = _id;

    /**
     * Distinct from Datasheet's 5 and EavAggregationFunction's 8.
     */
    public final static int __ENTITY_ID = 7;
    public final static String __DB_NAME = "Discipline";
    public final static String __ENTITY_NAME = "Discipline";
    public final static Class<Discipline> __ENTITY_CLASS = Discipline.class;
    /**
     * getCursorFactory returns this one factory, which builds a DisciplineCursor for each
     * transaction and handle it is given.
     */
    public final static CursorFactory<Discipline> __CURSOR_FACTORY = new DisciplineCursor.Factory();

    final static DisciplineIdGetter __ID_GETTER = new DisciplineIdGetter();

    @Override
    public Class<Discipline> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Discipline>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Discipline> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Discipline> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Discipline> getIdGetter() {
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
     * Returns the entity's _id unchanged; after DisciplineCursor.put this is the key the store
     * assigned.
     */
    static final class DisciplineIdGetter implements IdGetter<Discipline> {
        @Override
        public long getId(Discipline object) {
            return object.get_id();
        }
    }
}
