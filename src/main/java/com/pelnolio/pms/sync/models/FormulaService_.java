/*
 * Describes FormulaService to ObjectBox: one Property per stored field, the key property, the
 * entity names, and the factory and id getter the store calls when it writes and keys entities.
 * The Property constants also serve as query handles, and FormulaServiceCursor reads their ids
 * when it tags values in put. Fields of the Kotlin class without a Property here, such as new, are
 * not stored.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "FormulaService". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FormulaService_ implements EntityInfo<FormulaService> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static FormulaService_ __INSTANCE = new FormulaService_();

// Properties
    public final static Property<FormulaService>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            eavTemplateId = new Property<>(__INSTANCE, 1, 2, Integer.class, "eavTemplateId"),
            crewSizeFormulaId = new Property<>(__INSTANCE, 2, 3, Integer.class, "crewSizeFormulaId"),
            crewsFormulaId = new Property<>(__INSTANCE, 3, 4, Integer.class, "crewsFormulaId"),
            normHoursFormulaId = new Property<>(__INSTANCE, 4, 5, Integer.class, "normHoursFormulaId"),
            teamTargetHoursFormulaId = new Property<>(__INSTANCE, 5, 6, Integer.class, "teamTargetHoursFormulaId"),
            workingHoursFormulaId = new Property<>(__INSTANCE, 6, 7, Integer.class, "workingHoursFormulaId"),
            budgetTargetHoursFormulaId = new Property<>(__INSTANCE, 7, 8, Integer.class, "budgetTargetHoursFormulaId"),
            quantityFormulaId = new Property<>(__INSTANCE, 8, 9, Integer.class, "quantityFormulaId"),
            normHoursVisible = new Property<>(__INSTANCE, 9, 10, boolean.class, "normHoursVisible"),
            teamTargetHoursVisible = new Property<>(__INSTANCE, 10, 11, boolean.class, "teamTargetHoursVisible"),
            budgetTargetHoursVisible = new Property<>(__INSTANCE, 11, 12, boolean.class, "budgetTargetHoursVisible"),
            crewSizeVisible = new Property<>(__INSTANCE, 12, 13, boolean.class, "crewSizeVisible"),
            crewsVisible = new Property<>(__INSTANCE, 13, 14, boolean.class, "crewsVisible"),
            workingHoursVisible = new Property<>(__INSTANCE, 14, 15, boolean.class, "workingHoursVisible"),
            quantityVisible = new Property<>(__INSTANCE, 15, 16, boolean.class, "quantityVisible"),
            updatedAt = new Property<>(__INSTANCE, 16, 17, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 17, 18, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 18, 19, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 19, 20, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 20, 21, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 21, 22, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 22, 23, boolean.class, "discard"),
            _id = new Property<>(__INSTANCE, 23, 24, long.class, "_id", true, "_id");

    /**
     * Lists every property in declaration order, ending with the key _id. getAllProperties returns
     * this array itself, not a copy.
     */
    @SuppressWarnings("unchecked")
    public final static Property<FormulaService>[] __ALL_PROPERTIES = new Property[]{
            id,
            eavTemplateId,
            crewSizeFormulaId,
            crewsFormulaId,
            normHoursFormulaId,
            teamTargetHoursFormulaId,
            workingHoursFormulaId,
            budgetTargetHoursFormulaId,
            quantityFormulaId,
            normHoursVisible,
            teamTargetHoursVisible,
            budgetTargetHoursVisible,
            crewSizeVisible,
            crewsVisible,
            workingHoursVisible,
            quantityVisible,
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
     * _id, not id, is the key. It is the only Property built with the id flag set, and the id
     * getter reads the same field.
     */
    public final static Property<FormulaService> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 18;
    public final static String __DB_NAME = "FormulaService";
    public final static String __ENTITY_NAME = "FormulaService";
    public final static Class<FormulaService> __ENTITY_CLASS = FormulaService.class;
    /**
     * Routes writes through FormulaServiceCursor.Factory and so through FormulaServiceCursor.put.
     */
    public final static CursorFactory<FormulaService> __CURSOR_FACTORY = new FormulaServiceCursor.Factory();

    /**
     * Shared with FormulaServiceCursor, whose getId delegates to it.
     */
    final static FormulaServiceIdGetter __ID_GETTER = new FormulaServiceIdGetter();

    @Override
    public Class<FormulaService> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<FormulaService>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<FormulaService> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<FormulaService> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FormulaService> getIdGetter() {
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
     * Gives the store an entity's key from _id; an unsaved entity built with id 0 yields 0.
     */
    static final class FormulaServiceIdGetter implements IdGetter<FormulaService> {
        @Override
        public long getId(FormulaService object) {
            return object.get_id();
        }
    }
}
