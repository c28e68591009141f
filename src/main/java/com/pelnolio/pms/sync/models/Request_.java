/*
 * Describes the Request entity to the ObjectBox database library. Each Property constant maps one
 * field of Request to a stored column by ordinal, property id, Java type and name, and
 * __ALL_PROPERTIES lists them in ordinal order. The EntityInfo getters hand these static values to
 * the library, which uses __CURSOR_FACTORY to read and write rows and __ID_GETTER to read an
 * object's key, while queries use the Property constants directly. Static initialisation runs top
 * to bottom, so the names, ids and factories exist before __INSTANCE, and __INSTANCE exists before
 * the properties that take it as their owner.
 */
package com.pelnolio.pms.sync.models;

import com.pelnolio.pms.sync.storage.objectbox.converters.AttachmentConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleColumnsConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleCommentsConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;
import java.util.Map;

/**
 * Properties for entity "Request". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Request_ implements EntityInfo<Request> {

    /**
     * The name the store uses for this entity; here it equals __ENTITY_NAME, so getDbName and
     * getEntityName return the same string.
     */
    public static final String __DB_NAME = "Request";

    /**
     * Model id of the entity; getEntityId returns the literal 39 rather than this field, so
     * changing one without the other makes them disagree.
     */
    public static final int __ENTITY_ID = 39;

    public static final String __ENTITY_NAME = "Request";

    public static final Class<Request> __ENTITY_CLASS = Request.class;

    /**
     * Creates the RequestCursor instances that move property values between Request objects and
     * stored rows; one factory serves every Box of Request.
     */
    public static final CursorFactory<Request> __CURSOR_FACTORY = new RequestCursor.Factory();

    /**
     * Stateless, so a single shared instance serves all lookups; package-private because only
     * getIdGetter hands it out.
     */
    static final RequestIdGetter __ID_GETTER = new RequestIdGetter();

    // Leave INSTANCE at the top. This prevents a NPE in the constructor of the Property constants below.
    public static final Request_ __INSTANCE = new Request_();

    /**
     * Arguments are owner, ordinal, property id, type and name. The ordinal is the index in
     * __ALL_PROPERTIES (0 to 51), while the id is the stable model id, and the two drift apart:
     * disciplineName has ordinal 14 but id 57. This int id is an ordinary column, not the entity
     * key, which is _id.
     */
    public static final Property<Request> id = new Property<>(__INSTANCE, 0, 1, int.class, "id");
    public static final Property<Request> requestDate = new Property<>(__INSTANCE, 1, 2, java.util.Date.class, "requestDate");
    public static final Property<Request> serviceDesiredDate = new Property<>(__INSTANCE, 2, 3, java.util.Date.class, "serviceDesiredDate");
    public static final Property<Request> reason = new Property<>(__INSTANCE, 3, 4, String.class, "reason");
    /**
     * Boxed types such as Integer and Double mirror fields that can hold null, while primitive
     * boolean and long columns always carry a value.
     */
    public static final Property<Request> requestStatusId = new Property<>(__INSTANCE, 4, 5, Integer.class, "requestStatusId");
    public static final Property<Request> comments = new Property<>(__INSTANCE, 5, 6, String.class, "comments");
    public static final Property<Request> elevation = new Property<>(__INSTANCE, 6, 7, Double.class, "elevation");
    public static final Property<Request> subprojectId = new Property<>(__INSTANCE, 7, 8, Integer.class, "subprojectId");
    public static final Property<Request> disciplineId = new Property<>(__INSTANCE, 8, 9, Integer.class, "disciplineId");
    public static final Property<Request> areaId = new Property<>(__INSTANCE, 9, 10, Integer.class, "areaId");
    public static final Property<Request> subareaId = new Property<>(__INSTANCE, 10, 11, Integer.class, "subareaId");
    public static final Property<Request> information = new Property<>(__INSTANCE, 11, 12, String.class, "information");
    public static final Property<Request> area = new Property<>(__INSTANCE, 12, 13, String.class, "area");
    public static final Property<Request> subarea = new Property<>(__INSTANCE, 13, 14, String.class, "subarea");
    public static final Property<Request> disciplineName = new Property<>(__INSTANCE, 14, 57, String.class, "disciplineName");
    public static final Property<Request> estimatesAuthorization = new Property<>(__INSTANCE, 15, 15, boolean.class, "estimatesAuthorization");
    /**
     * skipScoping takes ordinal 16 and id 64. Ids are not reused or renumbered when a property is
     * inserted between existing ones.
     */
    public static final Property<Request> skipScoping = new Property<>(__INSTANCE, 16, 64, boolean.class, "skipScoping");
    public static final Property<Request> eavTemplateId = new Property<>(__INSTANCE, 17, 16, Integer.class, "eavTemplateId");
    public static final Property<Request> updatedAt = new Property<>(__INSTANCE, 18, 17, java.util.Date.class, "updatedAt");
    public static final Property<Request> createdAt = new Property<>(__INSTANCE, 19, 18, java.util.Date.class, "createdAt");
    public static final Property<Request> active = new Property<>(__INSTANCE, 20, 19, boolean.class, "active");
    public static final Property<Request> dirty = new Property<>(__INSTANCE, 21, 20, boolean.class, "dirty");
    public static final Property<Request> pendingDestroy = new Property<>(__INSTANCE, 22, 21, boolean.class, "pendingDestroy");
    public static final Property<Request> syncError = new Property<>(__INSTANCE, 23, 22, boolean.class, "syncError");
    /**
     * The date ranges for request, scope, progress, scoping and performance each pair a start and
     * an end Date with a responsible id. Their ids are not contiguous, for example 34, 35 and 36
     * for the request range.
     */
    public static final Property<Request> requestStartDate = new Property<>(__INSTANCE, 24, 34, java.util.Date.class, "requestStartDate");
    public static final Property<Request> requestEndDate = new Property<>(__INSTANCE, 25, 35, java.util.Date.class, "requestEndDate");
    public static final Property<Request> scopeStartDate = new Property<>(__INSTANCE, 26, 37, java.util.Date.class, "scopeStartDate");
    public static final Property<Request> scopeEndDate = new Property<>(__INSTANCE, 27, 38, java.util.Date.class, "scopeEndDate");
    public static final Property<Request> progressStartDate = new Property<>(__INSTANCE, 28, 40, java.util.Date.class, "progressStartDate");
    public static final Property<Request> progressEndDate = new Property<>(__INSTANCE, 29, 41, java.util.Date.class, "progressEndDate");
    public static final Property<Request> requestResponsibleId = new Property<>(__INSTANCE, 30, 36, Integer.class, "requestResponsibleId");
    public static final Property<Request> scopeResponsibleId = new Property<>(__INSTANCE, 31, 39, Integer.class, "scopeResponsibleId");
    public static final Property<Request> progressResponsibleId = new Property<>(__INSTANCE, 32, 42, Integer.class, "progressResponsibleId");
    public static final Property<Request> uuid = new Property<>(__INSTANCE, 33, 58, String.class, "uuid");
    public static final Property<Request> scopingStartDate = new Property<>(__INSTANCE, 34, 51, java.util.Date.class, "scopingStartDate");
    public static final Property<Request> scopingEndDate = new Property<>(__INSTANCE, 35, 52, java.util.Date.class, "scopingEndDate");
    public static final Property<Request> scopingResponsibleId = new Property<>(__INSTANCE, 36, 55, Integer.class, "scopingResponsibleId");
    public static final Property<Request> performanceStartDate = new Property<>(__INSTANCE, 37, 53, java.util.Date.class, "performanceStartDate");
    public static final Property<Request> performanceEndDate = new Property<>(__INSTANCE, 38, 54, java.util.Date.class, "performanceEndDate");
    public static final Property<Request> performanceResponsibleId = new Property<>(__INSTANCE, 39, 56, Integer.class, "performanceResponsibleId");
    public static final Property<Request> discard = new Property<>(__INSTANCE, 40, 23, boolean.class, "discard");
    public static final Property<Request> number = new Property<>(__INSTANCE, 41, 29, Integer.class, "number");
    public static final Property<Request> cardTitle = new Property<>(__INSTANCE, 42, 32, String.class, "cardTitle");
    /**
     * The longer constructor adds an isId flag (false), the stored name, a converter class and the
     * custom Java type. The column is stored as a String, and FlexibleColumnsConverter turns it to
     * and from the Map held on the entity.
     */
    public static final Property<Request> flexibleColumns = new Property<>(__INSTANCE, 43, 24, String.class, "flexibleColumns", false, "flexibleColumns", FlexibleColumnsConverter.class, Map.class);
    /**
     * Same pattern as flexibleColumns, with FlexibleCommentsConverter mapping the stored String to
     * a Map.
     */
    public static final Property<Request> flexibleComments = new Property<>(__INSTANCE, 44, 25, String.class, "flexibleComments", false, "flexibleComments", FlexibleCommentsConverter.class, Map.class);
    /**
     * Here the custom type is List, converted by AttachmentConverter, so the entity field holds a
     * List while the column stays a String.
     */
    public static final Property<Request> attachments = new Property<>(__INSTANCE, 45, 60, String.class, "attachments", false, "attachments", AttachmentConverter.class, List.class);
    public static final Property<Request> isCommentable = new Property<>(__INSTANCE, 46, 26, boolean.class, "isCommentable");
    public static final Property<Request> editable = new Property<>(__INSTANCE, 47, 27, boolean.class, "editable");
    public static final Property<Request> copied = new Property<>(__INSTANCE, 48, 33, boolean.class, "copied");
    public static final Property<Request> draft = new Property<>(__INSTANCE, 49, 62, boolean.class, "draft");
    public static final Property<Request> pendingConfirm = new Property<>(__INSTANCE, 50, 66, boolean.class, "pendingConfirm");
    /**
     * The only property passed isId true, which makes it the entity key. It is a long, as the
     * library requires for ids, and it sits at the last ordinal, 51.
     */
    public static final Property<Request> _id = new Property<>(__INSTANCE, 51, 28, long.class, "_id", true, "_id");

    /**
     * The array is built from the raw Property type because Java cannot create generic arrays,
     * hence the suppressed warning. Position i must hold the property with ordinal i, so the 52
     * entries follow the ordinals given above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Request>[] __ALL_PROPERTIES = new Property[]{
            id,
            requestDate,
            serviceDesiredDate,
            reason,
            requestStatusId,
            comments,
            elevation,
            subprojectId,
            disciplineId,
            areaId,
            subareaId,
            information,
            area,
            subarea,
            disciplineName,
            estimatesAuthorization,
            skipScoping,
            eavTemplateId,
            updatedAt,
            createdAt,
            active,
            dirty,
            pendingDestroy,
            syncError,
            requestStartDate,
            requestEndDate,
            scopeStartDate,
            scopeEndDate,
            progressStartDate,
            progressEndDate,
            requestResponsibleId,
            scopeResponsibleId,
            progressResponsibleId,
            uuid,
            scopingStartDate,
            scopingEndDate,
            scopingResponsibleId,
            performanceStartDate,
            performanceEndDate,
            performanceResponsibleId,
            discard,
            number,
            cardTitle,
            flexibleColumns,
            flexibleComments,
            attachments,
            isCommentable,
            editable,
            copied,
            draft,
            pendingConfirm,
            _id
    };

    /**
     * An alias for _id, so getIdProperty and any caller needing the key column share one
     * reference.
     */
    public static final Property<Request> __ID_PROPERTY = _id;

    @Override
    public Class<Request> getEntityClass() {
        // Every getter below returns a static value, so repeated calls hand out the same objects
        // and allocate nothing.
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Request> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * The proper entity name, note: may be different from the Java entity name.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * The entity name as defined in @Entity, which by default is the Java (simple) class name.
     */
    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Request>[] getAllProperties() {
        // Returns the shared array itself, so a caller that writes into it changes what every
        // later caller sees.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<Request> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Request> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        // The same value as __ENTITY_ID, written as a literal.
        return 39;
    }

    /**
     * Lets the library read an object's key without reflection. ObjectBox treats a key of 0 as an
     * object not yet stored and assigns a new id on put.
     */
    static final class RequestIdGetter implements IdGetter<Request> {

        @Override
        public long getId(Request object) {
            // Returns whatever get_id holds, so for an unsaved Request this is its current _id
            // value, normally 0.
            return object.get_id();
        }
    }

}
