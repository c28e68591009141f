/*
 * Describes the EstimateService entity to ObjectBox. Each static Property pairs an entity field
 * with its ordinal position, property id, Java type and database name, and also serves as a handle
 * for building queries. The single __INSTANCE is handed to every Property. The EntityInfo getters
 * only return static constants, so the box, its cursors and its queries all read one shared
 * description. Cursors come from EstimateServiceCursor.Factory, and the record key is always read
 * from the entity's _id field through EstimateServiceIdGetter.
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
 * Properties for entity "EstimateService". Can be used for QueryBuilder and for referencing DB names.
 */
public final class EstimateService_ implements EntityInfo<EstimateService> {
    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public final static EstimateService_ __INSTANCE = new EstimateService_();

// Properties
    public final static Property<EstimateService>
            id = new Property<>(__INSTANCE, 0, 1, int.class, "id"),
            scopeId = new Property<>(__INSTANCE, 1, 2, int.class, "scopeId"),
            estimateId = new Property<>(__INSTANCE, 2, 3, Integer.class, "estimateId"),
            crews = new Property<>(__INSTANCE, 3, 4, Integer.class, "crews"),
            crewSize = new Property<>(__INSTANCE, 4, 5, Integer.class, "crewSize"),
            contractServiceId = new Property<>(__INSTANCE, 5, 6, int.class, "contractServiceId"),
            servicePackageId = new Property<>(__INSTANCE, 6, 7, Integer.class, "servicePackageId"),
            disciplineId = new Property<>(__INSTANCE, 7, 8, int.class, "disciplineId"),
            servicePriceId = new Property<>(__INSTANCE, 8, 9, Integer.class, "servicePriceId"),
            factor = new Property<>(__INSTANCE, 9, 10, double.class, "factor"),
            quantity = new Property<>(__INSTANCE, 10, 11, Double.class, "quantity"),
            workingHours = new Property<>(__INSTANCE, 11, 12, Double.class, "workingHours"),
            normHours = new Property<>(__INSTANCE, 12, 13, Double.class, "normHours"),
            teamTargetHours = new Property<>(__INSTANCE, 13, 14, Double.class, "teamTargetHours"),
            budgetTargetHours = new Property<>(__INSTANCE, 14, 15, Double.class, "budgetTargetHours"),
            eavTemplateId = new Property<>(__INSTANCE, 15, 16, Integer.class, "eavTemplateId"),
            number = new Property<>(__INSTANCE, 16, 17, Integer.class, "number"),
            updatedAt = new Property<>(__INSTANCE, 17, 18, Date.class, "updatedAt"),
            createdAt = new Property<>(__INSTANCE, 18, 19, Date.class, "createdAt"),
            active = new Property<>(__INSTANCE, 19, 20, boolean.class, "active"),
            dirty = new Property<>(__INSTANCE, 20, 21, boolean.class, "dirty"),
            pendingDestroy = new Property<>(__INSTANCE, 21, 22, boolean.class, "pendingDestroy"),
            syncError = new Property<>(__INSTANCE, 22, 23, boolean.class, "syncError"),
            discard = new Property<>(__INSTANCE, 23, 24, boolean.class, "discard"),
            flexibleColumns = new Property<>(__INSTANCE, 24, 25, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class),
            flexibleComments = new Property<>(__INSTANCE, 25, 26, String.class, "flexibleComments", false, "flexibleComments", FlexibleCommentsConverter.class, Map.class),
            attachments = new Property<>(__INSTANCE, 26, 27, String.class, "attachments", false, "attachments", AttachmentConverter.class, List.class),
            isCommentable = new Property<>(__INSTANCE, 27, 28, boolean.class, "isCommentable"),
            editable = new Property<>(__INSTANCE, 28, 29, boolean.class, "editable"),
            copied = new Property<>(__INSTANCE, 29, 30, boolean.class, "copied"),
            uuid = new Property<>(__INSTANCE, 30, 31, String.class, "uuid"),
            draft = new Property<>(__INSTANCE, 31, 32, boolean.class, "draft"),
            _id = new Property<>(__INSTANCE, 32, 33, long.class, "_id", true, "_id");

    /**
     * The array lists all 33 properties in ordinal order, so the property with ordinal n sits at
     * index n. A property declared above but not listed here is not returned by
     * getAllProperties(). Each property id is its ordinal plus one; for example, factor has
     * ordinal 9 and id 10. Boxed types such as Integer and Double mark columns that may hold null,
     * while int, double and boolean always carry a value. The three converter-backed properties
     * are stored as String but appear as Map or List on the entity.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EstimateService>[] __ALL_PROPERTIES = new Property[]{
            id,
            scopeId,
            estimateId,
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
     * _id is the only property declared with the id flag true, so it is the record key, and the
     * int id is an ordinary column beside it.
     */
    public final static Property<EstimateService> __ID_PROPERTY = _id;

    /**
     * getEntityId, getDbName and getEntityName below return these values unchanged; the DB name
     * and the entity name are the same string.
     */
    public final static int __ENTITY_ID = 15;
    public final static String __DB_NAME = "EstimateService";
    public final static String __ENTITY_NAME = "EstimateService";
    public final static Class<EstimateService> __ENTITY_CLASS = EstimateService.class;
    /**
     * One factory instance is shared, and every cursor the store opens for this entity is created
     * through it.
     */
    public final static CursorFactory<EstimateService> __CURSOR_FACTORY = new EstimateServiceCursor.Factory();

    /**
     * Package-private, so other classes in this package can read keys through this same instance
     * instead of making their own.
     */
    final static EstimateServiceIdGetter __ID_GETTER = new EstimateServiceIdGetter();

    @Override
    public Class<EstimateService> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<EstimateService>[] getAllProperties() {
        // Returns the shared static array itself, so a caller that writes into it changes it for
        // every other user.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EstimateService> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<EstimateService> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<EstimateService> getIdGetter() {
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
     * Returns the entity's _id unchanged; ObjectBox treats a key of 0 as an object not yet stored.
     */
    static final class EstimateServiceIdGetter implements IdGetter<EstimateService> {
        @Override
        public long getId(EstimateService object) {
            return object.get_id();
        }
    }
}
