/*
 * Describes the Datasheet entity to ObjectBox: each property's ordinal, id, type and name, the box
 * key, the entity id and names, and where to get its cursor and id getter. DatasheetCursor takes
 * its property ids from the constants here, so any query built on them addresses the same stored
 * values. Three properties, flexibleColumns, flexibleComments and attachments, are declared as
 * stored Strings with a converter class and a Map or List entity type. The EntityInfo methods only
 * return the static values.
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
 * Properties for entity "Datasheet". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Datasheet_ implements EntityInfo<Datasheet> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static Datasheet_ __INSTANCE = new Datasheet_();

// Properties
    public final static Property<Datasheet>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            subprojectId = new Property<>(__INSTANCE, 1, 2, Integer.class, "subprojectId"),
            eavTemplateId = new Property<>(__INSTANCE, 2, 3, Integer.class, "eavTemplateId"),
            number = new Property<>(__INSTANCE, 3, 4, Integer.class, "number"),
            itemKey = new Property<>(__INSTANCE, 4, 5, String.class, "itemKey"),
            updatedAt = new Property<>(__INSTANCE, 5, 6, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 6, 7, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 7, 8, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 8, 9, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 9, 10, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 10, 11, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 11, 12, boolean.class, "discard"),
            flexibleColumns = new Property<>(__INSTANCE, 12, 13, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class),
            flexibleComments = new Property<>(__INSTANCE, 13, 14, String.class, "flexibleComments", false, "flexibleComments", FlexibleCommentsConverter.class, Map.class),
            attachments = new Property<>(__INSTANCE, 14, 15, String.class, "attachments", false, "attachments", AttachmentConverter.class, List.class),
            isCommentable = new Property<>(__INSTANCE, 15, 16, boolean.class, "isCommentable"),
            editable = new Property<>(__INSTANCE, 16, 17, boolean.class, "editable"),
            copied = new Property<>(__INSTANCE, 17, 18, boolean.class, "copied"),
            idAsString = new Property<>(__INSTANCE, 18, 19, String.class, "idAsString"),
            uuid = new Property<>(__INSTANCE, 19, 20, String.class, "uuid"),
            draft = new Property<>(__INSTANCE, 20, 21, boolean.class, "draft"),
            _id = new Property<>(__INSTANCE, 21, 22, long.class, "_id", true, "_id");

    /**
     * The order here matches each Property's ordinal argument, 0 for id through 21 for _id, so a
     * property's ordinal is its index in this array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Datasheet>[] __ALL_PROPERTIES = new Property[]{
            id,
            subprojectId,
            eavTemplateId,
            number,
            itemKey,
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
            idAsString,
            uuid,
            draft,
            _id
    };

    /**
     * _id, not id, is the box key: it is the only Property built with the id flag set to true, and
     * DatasheetIdGetter reads it.
     */
    public final static Property<Datasheet> __ID_PROPERTY = _id;

    /**
     * Returned by getEntityId; Discipline_ and EavAggregationFunction_ use 7 and 8.
     */
    public final static int __ENTITY_ID = 5;
    /**
     * The store name and the entity name are both the class name.
     */
    public final static String __DB_NAME = "Datasheet";
    public final static String __ENTITY_NAME = "Datasheet";
    public final static Class<Datasheet> __ENTITY_CLASS = Datasheet.class;
    /**
     * A single factory shared by all callers of getCursorFactory; it builds a new DatasheetCursor
     * on each call.
     */
    public final static CursorFactory<Datasheet> __CURSOR_FACTORY = new DatasheetCursor.Factory();

    final static DatasheetIdGetter __ID_GETTER = new DatasheetIdGetter();

    @Override
    public Class<Datasheet> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Datasheet>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Datasheet> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Datasheet> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Datasheet> getIdGetter() {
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
     * Returns the entity's _id unchanged; DatasheetCursor.put writes the assigned key back into
     * it, so after a put this reports the stored key.
     */
    static final class DatasheetIdGetter implements IdGetter<Datasheet> {
        @Override
        public long getId(Datasheet object) {
            return object.get_id();
        }
    }
}
