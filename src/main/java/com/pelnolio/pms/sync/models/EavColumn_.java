/*
 * Describes the EavColumn entity to ObjectBox, with its name, its entity id and one Property per
 * stored field. It also names which property is the key, how to read that key and how to build its
 * cursor. EavColumnCursor reads each Property's id to label the values it writes, and queries can
 * use the same Property fields to name columns. Each Property has an ordinal, which is its index
 * in __ALL_PROPERTIES, and a separate property id. The two differ for several fields, so code
 * matching stored values must use the id.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * Properties for entity EavColumn. Can be used for QueryBuilder and for referencing DB names.
 */
public final class EavColumn_ implements EntityInfo<EavColumn> {

    /** Internal DB name = "EavColumn" */
    public final static String __DB_NAME = "EavColumn";

    /**
     * Must equal the literal 3 returned by getEntityId; nothing links the two, so changing one
     * alone makes them disagree.
     */
    public final static int __ENTITY_ID = 3;

    public final static String __ENTITY_NAME = "EavColumn";

    public final static Class<EavColumn> __ENTITY_CLASS = EavColumn.class;

    /**
     * Returned by getCursorFactory so the store can create EavColumnCursor instances.
     */
    public final static CursorFactory<EavColumn> __CURSOR_FACTORY = new EavColumnCursor.Factory();

    /**
     * Reads the long _id key, not the int id property; EavColumnCursor shares this instance.
     */
    final static EavColumnIdGetter __ID_GETTER = new EavColumnIdGetter();

    /**
     * Must stay above the Property fields, because static fields initialize in source order and
     * each Property is built with __INSTANCE, which would still be null if it were declared later.
     */
    public final static EavColumn_ __INSTANCE = new EavColumn_();

    /**
     * Arguments are this entity, the ordinal, the property id, the Java type and the name; id is
     * an int property separate from the long _id key.
     */
    public final static Property<EavColumn> id = new Property<>(__INSTANCE, 0, 1, int.class, "id");

    public final static Property<EavColumn> position = new Property<>(__INSTANCE, 1, 2, double.class, "position");

    /**
     * Boxed types such as Boolean, Integer and String may be null, and the cursor then writes
     * nothing for them, while primitive types like double are always written.
     */
    public final static Property<EavColumn> commentAllowed = new Property<>(__INSTANCE, 2, 3, Boolean.class, "commentAllowed");

    public final static Property<EavColumn> information = new Property<>(__INSTANCE, 3, 4, String.class, "information");

    public final static Property<EavColumn> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");

    public final static Property<EavColumn> description = new Property<>(__INSTANCE, 5, 6, String.class, "description");

    public final static Property<EavColumn> required = new Property<>(__INSTANCE, 6, 7, Boolean.class, "required");

    public final static Property<EavColumn> unique = new Property<>(__INSTANCE, 7, 8, Boolean.class, "unique");

    public final static Property<EavColumn> defaultValue = new Property<>(__INSTANCE, 8, 9, String.class, "defaultValue");

    public final static Property<EavColumn> columnTypeId = new Property<>(__INSTANCE, 9, 10, Integer.class, "columnTypeId");

    public final static Property<EavColumn> tag = new Property<>(__INSTANCE, 10, 11, String.class, "tag");

    public final static Property<EavColumn> metadata = new Property<>(__INSTANCE, 11, 12, String.class, "metadata");

    public final static Property<EavColumn> eavSectionId = new Property<>(__INSTANCE, 12, 13, Integer.class, "eavSectionId");

    public final static Property<EavColumn> eavTemplateId = new Property<>(__INSTANCE, 13, 14, Integer.class, "eavTemplateId");

    public final static Property<EavColumn> visibleOnMobile = new Property<>(__INSTANCE, 14, 15, Boolean.class, "visibleOnMobile");

    public final static Property<EavColumn> matrixId = new Property<>(__INSTANCE, 15, 16, Integer.class, "matrixId");

    public final static Property<EavColumn> formulaId = new Property<>(__INSTANCE, 16, 17, Integer.class, "formulaId");

    public final static Property<EavColumn> previewOnMobile = new Property<>(__INSTANCE, 17, 18, Boolean.class, "previewOnMobile");

    public final static Property<EavColumn> numberOfDigits = new Property<>(__INSTANCE, 18, 19, int.class, "numberOfDigits");

    /**
     * Ordinal 19 but property id 30, so the cursor's __ID_isDynamicDrop is 30; likewise mandatory
     * is ordinal 27 with id 31, and _id is ordinal 28 with id 27.
     */
    public final static Property<EavColumn> isDynamicDrop = new Property<>(__INSTANCE, 19, 30, Boolean.class, "isDynamicDrop");

    /**
     * The cursor stores dates as epoch milliseconds.
     */
    public final static Property<EavColumn> updatedAt = new Property<>(__INSTANCE, 20, 20, Date.class, "updatedAt");

    public final static Property<EavColumn> createdAt = new Property<>(__INSTANCE, 21, 21, Date.class, "createdAt");

    public final static Property<EavColumn> active = new Property<>(__INSTANCE, 22, 22, boolean.class, "active");

    public final static Property<EavColumn> dirty = new Property<>(__INSTANCE, 23, 23, boolean.class, "dirty");

    public final static Property<EavColumn> pendingDestroy = new Property<>(__INSTANCE, 24, 24, boolean.class, "pendingDestroy");

    public final static Property<EavColumn> syncError = new Property<>(__INSTANCE, 25, 25, boolean.class, "syncError");

    public final static Property<EavColumn> discard = new Property<>(__INSTANCE, 26, 26, boolean.class, "discard");

    public final static Property<EavColumn> mandatory = new Property<>(__INSTANCE, 27, 31, boolean.class, "mandatory");

    /**
     * The extra true flag and name mark this as the id property: a long key that the store assigns
     * on put.
     */
    public final static Property<EavColumn> _id = new Property<>(__INSTANCE, 28, 27, long.class, "_id", true, "_id");

    /**
     * The order must follow ordinals 0 to 28, since each Property's ordinal is its index here.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EavColumn>[] __ALL_PROPERTIES = new Property[] {
            id,
            position,
            commentAllowed,
            information,
            title,
            description,
            required,
            unique,
            defaultValue,
            columnTypeId,
            tag,
            metadata,
            eavSectionId,
            eavTemplateId,
            visibleOnMobile,
            matrixId,
            formulaId,
            previewOnMobile,
            numberOfDigits,
            isDynamicDrop,
            updatedAt,
            createdAt,
            active,
            dirty,
            pendingDestroy,
            syncError,
            discard,
            mandatory,
            _id
    };

    /**
     * Points at _id, so getIdProperty reports the long key rather than the int id.
     */
    public final static Property<EavColumn> __ID_PROPERTY = _id;

    @Override
    public Class<EavColumn> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Repeats __ENTITY_NAME as a literal; the two must stay equal.
        return "EavColumn";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<EavColumn>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EavColumn> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EavColumn> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EavColumn> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * The cursor passes get_id as the key and then overwrites it with the id the store assigned.
     */
    static final class EavColumnIdGetter implements IdGetter<EavColumn> {
        @Override
        public long getId(EavColumn object) {
            return object.get_id();
        }
    }

}
