/*
 * Describes the ProgressService entity to ObjectBox: its forty stored properties, the _id key, the
 * entity id, the names and a factory for ProgressServiceCursor. Each Property records its ordinal,
 * its property id, the type kept in the store and its name. flexibleColumns, flexibleComments and
 * attachments are stored as strings and reach the object as a Map, a Map and a List through the
 * imported converters. All members are static and built once when the class loads, so the getters
 * hand out the same shared objects.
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
 * Properties for entity "ProgressService". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ProgressService_ implements EntityInfo<ProgressService> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static ProgressService_ __INSTANCE = new ProgressService_();

// Properties
    public final static Property<ProgressService>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            progressId = new Property<>(__INSTANCE, 1, 2, int.class, "progressId"),
            estimateServiceId = new Property<>(__INSTANCE, 2, 3, Integer.class, "estimateServiceId"),
            responsibleId = new Property<>(__INSTANCE, 3, 4, Integer.class, "responsibleId"),
            startDate = new Property<>(__INSTANCE, 4, 5, Date.class, "startDate"),
            endDate = new Property<>(__INSTANCE, 5, 6, Date.class, "endDate"),
            progressServiceStatusId = new Property<>(__INSTANCE, 6, 7, Integer.class, "progressServiceStatusId"),
            pendingCancel = new Property<>(__INSTANCE, 7, 8, boolean.class, "pendingCancel"),
            pendingComplete = new Property<>(__INSTANCE, 8, 9, boolean.class, "pendingComplete"),
            isExtra = new Property<>(__INSTANCE, 9, 10, boolean.class, "isExtra"),
            crews = new Property<>(__INSTANCE, 10, 11, int.class, "crews"),
            crewSize = new Property<>(__INSTANCE, 11, 12, int.class, "crewSize"),
            contractServiceId = new Property<>(__INSTANCE, 12, 13, int.class, "contractServiceId"),
            servicePackageId = new Property<>(__INSTANCE, 13, 14, Integer.class, "servicePackageId"),
            disciplineId = new Property<>(__INSTANCE, 14, 15, int.class, "disciplineId"),
            servicePriceId = new Property<>(__INSTANCE, 15, 16, Integer.class, "servicePriceId"),
            factor = new Property<>(__INSTANCE, 16, 17, double.class, "factor"),
            quantity = new Property<>(__INSTANCE, 17, 18, Double.class, "quantity"),
            workingHours = new Property<>(__INSTANCE, 18, 19, Double.class, "workingHours"),
            normHours = new Property<>(__INSTANCE, 19, 20, Double.class, "normHours"),
            teamTargetHours = new Property<>(__INSTANCE, 20, 21, Double.class, "teamTargetHours"),
            budgetTargetHours = new Property<>(__INSTANCE, 21, 22, Double.class, "budgetTargetHours"),
            eavTemplateId = new Property<>(__INSTANCE, 22, 23, Integer.class, "eavTemplateId"),
            number = new Property<>(__INSTANCE, 23, 24, Integer.class, "number"),
            updatedAt = new Property<>(__INSTANCE, 24, 25, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 25, 26, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 26, 27, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 27, 28, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 28, 29, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 29, 30, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 30, 31, boolean.class, "discard"),
            flexibleColumns = new Property<>(__INSTANCE, 31, 32, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class),
            flexibleComments = new Property<>(__INSTANCE, 32, 33, String.class, "flexibleComments", false, "flexibleComments", FlexibleCommentsConverter.class, Map.class),
            attachments = new Property<>(__INSTANCE, 33, 34, String.class, "attachments", false, "attachments", AttachmentConverter.class, List.class),
            isCommentable = new Property<>(__INSTANCE, 34, 35, boolean.class, "isCommentable"),
            editable = new Property<>(__INSTANCE, 35, 36, boolean.class, "editable"),
            copied = new Property<>(__INSTANCE, 36, 37, boolean.class, "copied"),
            uuid = new Property<>(__INSTANCE, 37, 38, String.class, "uuid"),
            draft = new Property<>(__INSTANCE, 38, 39, boolean.class, "draft"),
            _id = new Property<>(__INSTANCE, 39, 40, long.class, "_id", true, "_id");

    /**
     * The array follows the ordinals 0 to 39 given above, which keeps index n on the property with
     * ordinal n. Integer and Double columns, such as estimateServiceId, servicePriceId and
     * quantity, can hold null. int, double and boolean columns, such as progressId, factor and
     * draft, always carry a value.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ProgressService>[] __ALL_PROPERTIES = new Property[]{
            id,
            progressId,
            estimateServiceId,
            responsibleId,
            startDate,
            endDate,
            progressServiceStatusId,
            pendingCancel,
            pendingComplete,
            isExtra,
            crews,
            crewSize,
            contractServiceId,
            servicePackageId,
            disciplineId,
            servicePriceId,
            factor,
            quantity,
            workingHours,
            normHours,
            teamTargetHours,
            budgetTargetHours,
            eavTemplateId,
            number,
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
            _id
    };

    /**
     * Only _id is built with the id flag, so it alone is the store key. id, progressId and the
     * other int columns are plain values that queries can still match.
     */
    public final static Property<ProgressService> __ID_PROPERTY = _id;

    /**
     * This is the entity id within the store model. The other entities shown use 26, 31 and 32.
     */
    public final static int __ENTITY_ID = 29;
    public final static String __DB_NAME = "ProgressService";
    public final static String __ENTITY_NAME = "ProgressService";
    public final static Class<ProgressService> __ENTITY_CLASS = ProgressService.class;
    /**
     * ProgressServiceCursor.Factory is the only source of cursors for this entity.
     * getCursorFactory returns this same instance to every caller.
     */
    public final static CursorFactory<ProgressService> __CURSOR_FACTORY = new ProgressServiceCursor.Factory();

    /**
     * Package-private, so code outside this package reaches it only through getIdGetter.
     */
    final static ProgressServiceIdGetter __ID_GETTER = new ProgressServiceIdGetter();

    /**
     * The overrides below only return the static constants above. Editing a constant therefore
     * changes what the store sees through the matching getter.
     */
    @Override
    public Class<ProgressService> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<ProgressService>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ProgressService> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<ProgressService> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ProgressService> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Returns __DB_NAME, which holds the same text as __ENTITY_NAME for this entity.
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
     * Takes the key from _id rather than from the int id column, so the object keeps the two as
     * separate values.
     */
    static final class ProgressServiceIdGetter implements IdGetter<ProgressService> {
        @Override
        public long getId(ProgressService object) {
            return object.get_id();
        }
    }
}
