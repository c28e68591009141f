/*
 * Describes the Scope entity to ObjectBox: its stored properties, which one is the key, the cursor
 * factory and how to read an object's id. ScopeCursor takes its property ids from here, and the
 * store reaches the factory and id getter through the interface methods. Each Property receives
 * the entity, its position in __ALL_PROPERTIES, its property id, its Java type and its name; the
 * three converter-backed properties are stored as strings and also name their converter class and
 * the Map or List type they convert to.
 */
package com.pelnolio.pms.sync.models;

import com.pelnolio.pms.sync.storage.objectbox.converters.AttachmentConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleColumnsConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleCommentsConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Properties for entity "Scope". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Scope_ implements EntityInfo<Scope> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Scope_ __INSTANCE = new Scope_();

// Properties
    public final static Property<Scope>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            requestId = new Property<>(__INSTANCE, 1, 2, Integer.class, "requestId"),
            eavTemplateId = new Property<>(__INSTANCE, 2, 3, Integer.class, "eavTemplateId"),
            number = new Property<>(__INSTANCE, 3, 4, Integer.class, "number"),
            quantity = new Property<>(__INSTANCE, 4, 5, Double.class, "quantity"),
            workingHours = new Property<>(__INSTANCE, 5, 6, Double.class, "workingHours"),
            crews = new Property<>(__INSTANCE, 6, 7, Integer.class, "crews"),
            crewSize = new Property<>(__INSTANCE, 7, 8, Integer.class, "crewSize"),
            normHours = new Property<>(__INSTANCE, 8, 9, Double.class, "normHours"),
            teamTargetHours = new Property<>(__INSTANCE, 9, 10, Double.class, "teamTargetHours"),
            budgetTargetHours = new Property<>(__INSTANCE, 10, 11, Double.class, "budgetTargetHours"),
            updatedAt = new Property<>(__INSTANCE, 11, 12, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 12, 13, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 13, 14, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 14, 15, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 15, 16, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 16, 17, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 17, 18, boolean.class, "discard"),
            flexibleColumns = new Property<>(__INSTANCE, 18, 19, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class),
            flexibleComments = new Property<>(__INSTANCE, 19, 20, String.class, "flexibleComments", false, "flexibleComments", FlexibleCommentsConverter.class, Map.class),
            attachments = new Property<>(__INSTANCE, 20, 21, String.class, "attachments", false, "attachments", AttachmentConverter.class, List.class),
            isCommentable = new Property<>(__INSTANCE, 21, 22, boolean.class, "isCommentable"),
            editable = new Property<>(__INSTANCE, 22, 23, boolean.class, "editable"),
            copied = new Property<>(__INSTANCE, 23, 24, boolean.class, "copied"),
            uuid = new Property<>(__INSTANCE, 24, 25, String.class, "uuid"),
            draft = new Property<>(__INSTANCE, 25, 26, boolean.class, "draft"),
            updatedAtValue = new Property<>(__INSTANCE, 26, 27, long.class, "updatedAtValue"),
            _id = new Property<>(__INSTANCE, 27, 28, long.class, "_id", true, "_id");

    /**
     * The order must match the positions given to each Property, 0 for id through 27 for _id, so
     * that array index and ordinal agree.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Scope>[] __ALL_PROPERTIES = new Property[]{
            id,
            requestId,
            eavTemplateId,
            number,
            quantity,
            workingHours,
            crews,
            crewSize,
            normHours,
            teamTargetHours,
            budgetTargetHours,
            updatedAt,
            createdAt,
            active,
            dirty,
            pendingDestroy,
            syncError,
            discard,
            flexibleColumns,
            flexibleComments,
            attachments,
            isCommentable,
            editable,
            copied,
            uuid,
            draft,
            updatedAtValue,
            _id
    };

    /**
     * The extra true argument marks _id as the id property, so it is the store key, while id is an
     * ordinary int property.
     */
    public final static Property<Scope> __ID_PROPERTY = _id;

    /**
     * getEntityId returns this value.
     */
    public final static int __ENTITY_ID = 35;
    public final static String __DB_NAME = "Scope";
    public final static String __ENTITY_NAME = "Scope";
    public final static Class<Scope> __ENTITY_CLASS = Scope.class;
    /**
     * One factory serves every transaction, and each createCursor call still builds a new
     * ScopeCursor.
     */
    public final static CursorFactory<Scope> __CURSOR_FACTORY = new ScopeCursor.Factory();

    /**
     * This field is package-private so that ScopeCursor can share the same instance.
     */
    final static ScopeIdGetter __ID_GETTER = new ScopeIdGetter();

    /**
     * This getter and the ones below only return static fields, so every caller receives the same
     * shared objects.
     */
    @Override
    public Class<Scope> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Scope>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Scope> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Scope> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Scope> getIdGetter() {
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
     * Reads _id, so objects are keyed by _id rather than by id, and an object whose _id is 0
     * counts as not yet stored.
     */
    static final class ScopeIdGetter implements IdGetter<Scope> {
        @Override
        public long getId(Scope object) {
            return object.get_id();
        }
    }
}
