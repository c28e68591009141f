/*
 * Describes the Progress entity to ObjectBox: its thirty properties, the _id key, the entity id,
 * the names and a factory for ProgressCursor. Each Property gives its ordinal, its property id,
 * the stored type and its name. The flexible columns, flexible comments and attachments reach the
 * object as a Map, a Map and a List, but they are stored as strings through the imported
 * converters. All members are static and created once on class load, and the getters simply hand
 * them out.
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
 * Properties for entity "Progress". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Progress_ implements EntityInfo<Progress> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Progress_ __INSTANCE = new Progress_();

// Properties
    public final static Property<Progress>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            requestId = new Property<>(__INSTANCE, 1, 2, int.class, "requestId"),
            scopeId = new Property<>(__INSTANCE, 2, 3, Integer.class, "scopeId"),
            scopeRevision = new Property<>(__INSTANCE, 3, 4, String.class, "scopeRevision"),
            eavTemplateId = new Property<>(__INSTANCE, 4, 5, Integer.class, "eavTemplateId"),
            number = new Property<>(__INSTANCE, 5, 6, Integer.class, "number"),
            progressStatusId = new Property<>(__INSTANCE, 6, 7, Integer.class, "progressStatusId"),
            pendingCancel = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingCancel"),
            isExtra = new Property<>(__INSTANCE, 8, 9, boolean.class, "isExtra"),
            quantity = new Property<>(__INSTANCE, 9, 10, Double.class, "quantity"),
            workingHours = new Property<>(__INSTANCE, 10, 11, Double.class, "workingHours"),
            crews = new Property<>(__INSTANCE, 11, 12, int.class, "crews"),
            crewSize = new Property<>(__INSTANCE, 12, 13, int.class, "crewSize"),
            updatedAt = new Property<>(__INSTANCE, 13, 14, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 14, 15, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 15, 16, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 16, 17, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 17, 18, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 18, 19, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 19, 20, boolean.class, "discard"),
            flexibleColumns = new Property<>(__INSTANCE, 20, 21, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class),
            flexibleComments = new Property<>(__INSTANCE, 21, 22, String.class, "flexibleComments", false, "flexibleComments", FlexibleCommentsConverter.class, Map.class),
            attachments = new Property<>(__INSTANCE, 22, 23, String.class, "attachments", false, "attachments", AttachmentConverter.class, List.class),
            isCommentable = new Property<>(__INSTANCE, 23, 24, boolean.class, "isCommentable"),
            editable = new Property<>(__INSTANCE, 24, 25, boolean.class, "editable"),
            copied = new Property<>(__INSTANCE, 25, 26, boolean.class, "copied"),
            uuid = new Property<>(__INSTANCE, 26, 27, String.class, "uuid"),
            draft = new Property<>(__INSTANCE, 27, 28, boolean.class, "draft"),
            updatedAtValue = new Property<>(__INSTANCE, 28, 29, long.class, "updatedAtValue"),
            _id = new Property<>(__INSTANCE, 29, 30, long.class, "_id", true, "_id");

    /**
     * Array positions match the ordinals 0 to 29 given above, ending with _id. Integer, Double and
     * String columns, such as scopeId, quantity and scopeRevision, can hold null. int, long and
     * boolean columns, such as requestId, updatedAtValue and draft, always hold a value.
     * updatedAtValue is a long column of its own, beside the Date-typed updatedAt.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Progress>[] __ALL_PROPERTIES = new Property[]{
            id,
            requestId,
            scopeId,
            scopeRevision,
            eavTemplateId,
            number,
            progressStatusId,
            pendingCancel,
            isExtra,
            quantity,
            workingHours,
            crews,
            crewSize,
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
     * _id is the only Property flagged as the id, so it is the store key. requestId, id and the
     * other int properties are ordinary columns.
     */
    public final static Property<Progress> __ID_PROPERTY = _id;

    /**
     * This is the entity id in the store model. The other entities shown use 29, 31 and 32.
     */
    public final static int __ENTITY_ID = 26;
    public final static String __DB_NAME = "Progress";
    public final static String __ENTITY_NAME = "Progress";
    public final static Class<Progress> __ENTITY_CLASS = Progress.class;
    /**
     * Cursors for this entity come from ProgressCursor.Factory. getCursorFactory returns this one
     * instance to every caller.
     */
    public final static CursorFactory<Progress> __CURSOR_FACTORY = new ProgressCursor.Factory();

    /**
     * Package-private, so code outside this package gets it only through getIdGetter.
     */
    final static ProgressIdGetter __ID_GETTER = new ProgressIdGetter();

    /**
     * Each override below returns one of the constants above unchanged.
     */
    @Override
    public Class<Progress> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Progress>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Progress> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Progress> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Progress> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * __DB_NAME and __ENTITY_NAME hold the same text for this entity.
     */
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
     * Takes the key from _id, not from the int id column, so the object keeps the two values
     * separate.
     */
    static final class ProgressIdGetter implements IdGetter<Progress> {
        @Override
        public long getId(Progress object) {
            return object.get_id();
        }
    }
}
