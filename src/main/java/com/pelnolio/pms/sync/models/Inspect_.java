/*
 * Describes the Inspect entity to ObjectBox. Twenty-nine Property constants give each stored field
 * an ordinal, a property id, a Java type and a name, and the EntityInfo methods return static
 * constants for the entity class, property list, id property, cursor factory, id getter, database
 * name and entity id. Queries and InspectCursor refer to fields through these Property objects.
 * Three fields are kept as strings in the store and are converted to and from a Map or a List on
 * the entity by the named converter classes. The key is _id, read through InspectIdGetter.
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
 * Properties for entity "Inspect". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Inspect_ implements EntityInfo<Inspect> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Inspect_ __INSTANCE = new Inspect_();

// Properties
    public final static Property<Inspect>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            requestId = new Property<>(__INSTANCE, 1, 2, Integer.class, "requestId"),
            responsibleId = new Property<>(__INSTANCE, 2, 3, Integer.class, "responsibleId"),
            inspectDate = new Property<>(__INSTANCE, 3, 4, Date.class, "inspectDate"),
            inspectStatusId = new Property<>(__INSTANCE, 4, 5, Integer.class, "inspectStatusId"),
            inspectedId = new Property<>(__INSTANCE, 5, 6, Integer.class, "inspectedId"),
            inspectedType = new Property<>(__INSTANCE, 6, 7, String.class, "inspectedType"),
            eavTemplateId = new Property<>(__INSTANCE, 7, 8, Integer.class, "eavTemplateId"),
            number = new Property<>(__INSTANCE, 8, 9, Integer.class, "number"),
            pendingApprove = new Property<>(__INSTANCE, 9, 10, boolean.class, "pendingApprove"),
            pendingReject = new Property<>(__INSTANCE, 10, 11, boolean.class, "pendingReject"),
            error = new Property<>(__INSTANCE, 11, 12, String.class, "error"),
            updatedAt = new Property<>(__INSTANCE, 12, 13, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 13, 14, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 14, 15, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 15, 16, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 16, 17, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 17, 18, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 18, 19, boolean.class, "discard"),
            flexibleColumns = new Property<>(__INSTANCE, 19, 20, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class),
            flexibleComments = new Property<>(__INSTANCE, 20, 21, String.class, "flexibleComments", false, "flexibleComments", FlexibleCommentsConverter.class, Map.class),
            attachments = new Property<>(__INSTANCE, 21, 22, String.class, "attachments", false, "attachments", AttachmentConverter.class, List.class),
            isCommentable = new Property<>(__INSTANCE, 22, 23, boolean.class, "isCommentable"),
            editable = new Property<>(__INSTANCE, 23, 24, boolean.class, "editable"),
            copied = new Property<>(__INSTANCE, 24, 25, boolean.class, "copied"),
            uuid = new Property<>(__INSTANCE, 25, 26, String.class, "uuid"),
            draft = new Property<>(__INSTANCE, 26, 27, boolean.class, "draft"),
            updatedAtValue = new Property<>(__INSTANCE, 27, 28, long.class, "updatedAtValue"),
            _id = new Property<>(__INSTANCE, 28, 29, long.class, "_id", true, "_id");

    /**
     * Keeps ordinals 0 to 28 in order, so index i in this array holds the Property with ordinal i.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Inspect>[] __ALL_PROPERTIES = new Property[]{
            id,
            requestId,
            responsibleId,
            inspectDate,
            inspectStatusId,
            inspectedId,
            inspectedType,
            eavTemplateId,
            number,
            pendingApprove,
            pendingReject,
            error,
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
     * ObjectBox takes the record key from this property, not from the id field.
     */
    public final static Property<Inspect> __ID_PROPERTY = _id;

    public final static int __ENTITY_ID = 19;
    public final static String __DB_NAME = "Inspect";
    public final static String __ENTITY_NAME = "Inspect";
    public final static Class<Inspect> __ENTITY_CLASS = Inspect.class;
    /**
     * ObjectBox builds InspectCursor instances through this factory when it opens cursors on the
     * Inspect box.
     */
    public final static CursorFactory<Inspect> __CURSOR_FACTORY = new InspectCursor.Factory();

    final static InspectIdGetter __ID_GETTER = new InspectIdGetter();

    @Override
    public Class<Inspect> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Inspect>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Inspect> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Inspect> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Inspect> getIdGetter() {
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
     * Returns the entity's _id as the key the store uses.
     */
    static final class InspectIdGetter implements IdGetter<Inspect> {
        @Override
        public long getId(Inspect object) {
            return object.get_id();
        }
    }
}
