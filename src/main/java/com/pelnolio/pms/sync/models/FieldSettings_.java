/*
 * Describes the FieldSettings entity to ObjectBox: its stored name, model entity id, a typed
 * Property handle for each of its nineteen columns, which column is the key, how to read that key
 * from an object, and which factory makes cursors for it. All of these are static constants built
 * once when the class loads, and the EntityInfo methods only hand them back. Queries built from
 * these Property constants and the store's cursors therefore share one set of metadata. The key is
 * the long _id, while id is an ordinary int column stored beside it.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity "FieldSettings". Can be used for QueryBuilder and for referencing DB names.
 */
public final class FieldSettings_ implements EntityInfo<FieldSettings> {

/**
 * The stored name and the entity name are the same string; getDbName and getEntityName return them
 * separately.
 */
public static final String __DB_NAME = "FieldSettings";

public static final int __ENTITY_ID = 60;

public static final String __ENTITY_NAME = "FieldSettings";

public static final Class<FieldSettings> __ENTITY_CLASS = FieldSettings.class;

public static final CursorFactory<FieldSettings> __CURSOR_FACTORY = new FieldSettingsCursor.Factory();

static final FieldSettingsIdGetter __ID_GETTER = new FieldSettingsIdGetter();

/**
 * Declared ahead of the Property fields because Java initializes static fields in source order. If
 * it sat below them, every Property would be built with a null entity reference.
 */
public final static FieldSettings_ __INSTANCE = new FieldSettings_();

/**
 * Each Property takes this entity info, then its ordinal (its position in __ALL_PROPERTIES,
 * running 0 to 18 in order), then its property id, Java type and name. Cursors address a column by
 * that id when writing.
 */
public final static Property<FieldSettings> id = new Property<>(__INSTANCE, 0, 1, int.class, "id");

public final static Property<FieldSettings> table = new Property<>(__INSTANCE, 1, 2, String.class, "table");

public final static Property<FieldSettings> field = new Property<>(__INSTANCE, 2, 3, String.class, "field");

public final static Property<FieldSettings> hideOnForm = new Property<>(__INSTANCE, 3, 4, boolean.class, "hideOnForm");

public final static Property<FieldSettings> hideOnGrid = new Property<>(__INSTANCE, 4, 5, boolean.class, "hideOnGrid");

public final static Property<FieldSettings> hideOnSidePanel = new Property<>(__INSTANCE, 5, 6, boolean.class, "hideOnSidePanel");

public final static Property<FieldSettings> hideOnCardMobile = new Property<>(__INSTANCE, 6, 7, boolean.class, "hideOnCardMobile");

public final static Property<FieldSettings> hideOnItemMobile = new Property<>(__INSTANCE, 7, 8, boolean.class, "hideOnItemMobile");

public final static Property<FieldSettings> hideOnDetailsMobile = new Property<>(__INSTANCE, 8, 9, boolean.class, "hideOnDetailsMobile");

public final static Property<FieldSettings> hideOnFormMobile = new Property<>(__INSTANCE, 9, 10, boolean.class, "hideOnFormMobile");

public final static Property<FieldSettings> hideOnReviewMobile = new Property<>(__INSTANCE, 10, 11, boolean.class, "hideOnReviewMobile");

public final static Property<FieldSettings> updatedAt = new Property<>(__INSTANCE, 11, 12, Date.class, "updatedAt");

public final static Property<FieldSettings> createdAt = new Property<>(__INSTANCE, 12, 13, Date.class, "createdAt");

public final static Property<FieldSettings> active = new Property<>(__INSTANCE, 13, 14, boolean.class, "active");

public final static Property<FieldSettings> dirty = new Property<>(__INSTANCE, 14, 15, boolean.class, "dirty");

public final static Property<FieldSettings> pendingDestroy = new Property<>(__INSTANCE, 15, 16, boolean.class, "pendingDestroy");

public final static Property<FieldSettings> syncError = new Property<>(__INSTANCE, 16, 17, boolean.class, "syncError");

public final static Property<FieldSettings> discard = new Property<>(__INSTANCE, 17, 18, boolean.class, "discard");

/**
 * The two extra arguments mark _id as the entity's key and give its stored name. It is a long,
 * unlike the int id column, and both __ID_PROPERTY and the id getter refer to it.
 */
public final static Property<FieldSettings> _id = new Property<>(__INSTANCE, 18, 19, long.class, "_id", true, "_id");

/**
 * Entries must stay in ordinal order, so index n holds the Property built with ordinal n. A new
 * column is appended here with the next ordinal.
 */
@SuppressWarnings("unchecked")
public final static Property<FieldSettings>[] __ALL_PROPERTIES = new Property[]{
    id,
    table,
    field,
    hideOnForm,
    hideOnGrid,
    hideOnSidePanel,
    hideOnCardMobile,
    hideOnItemMobile,
    hideOnDetailsMobile,
    hideOnFormMobile,
    hideOnReviewMobile,
    updatedAt,
    createdAt,
    active,
    dirty,
    pendingDestroy,
    syncError,
    discard,
    _id
};

public final static Property<FieldSettings> __ID_PROPERTY = _id;

/**
 * Each getter below returns one of the shared static constants, so repeated calls yield the same
 * objects rather than new ones.
 */
@Override
public Class<FieldSettings> getEntityClass() {
    return __ENTITY_CLASS;
}

@Override
public String getEntityName() {
    return __ENTITY_NAME;
}

@Override
public Property<FieldSettings>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

@Override
public Property<FieldSettings> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<FieldSettings> getIdGetter() {
    return __ID_GETTER;
}

@Override
public int getEntityId() {
    return __ENTITY_ID;
}

@Override
public String getDbName() {
    return __DB_NAME;
}

@Override
public CursorFactory<FieldSettings> getCursorFactory() {
    return __CURSOR_FACTORY;
}

/**
 * Supplies the key ObjectBox uses for an object, read from get_id rather than from the int id
 * column.
 */
static final class FieldSettingsIdGetter implements IdGetter<FieldSettings> {
    @Override
    public long getId(FieldSettings object) {
        return object.get_id();
    }
}

}
