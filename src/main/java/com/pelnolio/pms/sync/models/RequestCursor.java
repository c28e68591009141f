/*
 * Writes a Request into its ObjectBox box by splitting its many fields over a chain of collect
 * calls. Two calls carry eight strings. The calls after them carry the three converted
 * collections, dates as epoch milliseconds, nullable ints, booleans as 1 or 0, and the elevation
 * double. The last call passes the _id key and returns the key the box assigned. Column ids come
 * from Request_, the key reader is shared with Request_, and each cursor holds its own converters,
 * which it calls only for non-null values.
 */
package com.pelnolio.pms.sync.models;

import com.pelnolio.pms.sync.storage.objectbox.converters.AttachmentConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleColumnsConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleCommentsConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cursor for Request.
 */
public final class RequestCursor extends Cursor<Request> {
    /**
     * Lets the box open a RequestCursor over a native cursor handle inside a given transaction, so
     * each cursor gets its own set of converters.
     */
    static final class Factory implements CursorFactory<Request> {
        @Override
        public Cursor<Request> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new RequestCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Shares Request_'s key reader, which returns the entity's _id.
     */
    private static final Request_.RequestIdGetter ID_GETTER = Request_.__ID_GETTER;

    /**
     * One converter of each kind per cursor. put calls them only after a null check, so they never
     * receive null here.
     */
    private final AttachmentConverter attachmentConverter = new AttachmentConverter();
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();
    private final FlexibleCommentsConverter flexibleCommentsConverter = new FlexibleCommentsConverter();

    /**
     * Copied from Request_ once at class load. Every put passes these numbers beside its values,
     * and each one appears in exactly one collect call of put.
     */
    private final static int __ID_id = Request_.id.id;
    private final static int __ID_requestDate = Request_.requestDate.id;
    private final static int __ID_serviceDesiredDate = Request_.serviceDesiredDate.id;
    private final static int __ID_reason = Request_.reason.id;
    private final static int __ID_requestStatusId = Request_.requestStatusId.id;
    private final static int __ID_comments = Request_.comments.id;
    private final static int __ID_elevation = Request_.elevation.id;
    private final static int __ID_subprojectId = Request_.subprojectId.id;
    private final static int __ID_disciplineId = Request_.disciplineId.id;
    private final static int __ID_areaId = Request_.areaId.id;
    private final static int __ID_subareaId = Request_.subareaId.id;
    private final static int __ID_information = Request_.information.id;
    private final static int __ID_area = Request_.area.id;
    private final static int __ID_subarea = Request_.subarea.id;
    private final static int __ID_disciplineName = Request_.disciplineName.id;
    private final static int __ID_estimatesAuthorization = Request_.estimatesAuthorization.id;
    private final static int __ID_skipScoping = Request_.skipScoping.id;
    private final static int __ID_eavTemplateId = Request_.eavTemplateId.id;
    private final static int __ID_updatedAt = Request_.updatedAt.id;
    private final static int __ID_createdAt = Request_.createdAt.id;
    private final static int __ID_active = Request_.active.id;
    private final static int __ID_dirty = Request_.dirty.id;
    private final static int __ID_pendingDestroy = Request_.pendingDestroy.id;
    private final static int __ID_syncError = Request_.syncError.id;
    private final static int __ID_requestStartDate = Request_.requestStartDate.id;
    private final static int __ID_requestEndDate = Request_.requestEndDate.id;
    private final static int __ID_scopeStartDate = Request_.scopeStartDate.id;
    private final static int __ID_scopeEndDate = Request_.scopeEndDate.id;
    private final static int __ID_progressStartDate = Request_.progressStartDate.id;
    private final static int __ID_progressEndDate = Request_.progressEndDate.id;
    private final static int __ID_requestResponsibleId = Request_.requestResponsibleId.id;
    private final static int __ID_scopeResponsibleId = Request_.scopeResponsibleId.id;
    private final static int __ID_progressResponsibleId = Request_.progressResponsibleId.id;
    private final static int __ID_uuid = Request_.uuid.id;
    private final static int __ID_scopingStartDate = Request_.scopingStartDate.id;
    private final static int __ID_scopingEndDate = Request_.scopingEndDate.id;
    private final static int __ID_scopingResponsibleId = Request_.scopingResponsibleId.id;
    private final static int __ID_performanceStartDate = Request_.performanceStartDate.id;
    private final static int __ID_performanceEndDate = Request_.performanceEndDate.id;
    private final static int __ID_performanceResponsibleId = Request_.performanceResponsibleId.id;
    private final static int __ID_discard = Request_.discard.id;
    private final static int __ID_number = Request_.number.id;
    private final static int __ID_cardTitle = Request_.cardTitle.id;
    private final static int __ID_flexibleColumns = Request_.flexibleColumns.id;
    private final static int __ID_flexibleComments = Request_.flexibleComments.id;
    private final static int __ID_attachments = Request_.attachments.id;
    private final static int __ID_isCommentable = Request_.isCommentable.id;
    private final static int __ID_editable = Request_.editable.id;
    private final static int __ID_copied = Request_.copied.id;
    private final static int __ID_draft = Request_.draft.id;
    private final static int __ID_pendingConfirm = Request_.pendingConfirm.id;

    public RequestCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Request_.__INSTANCE, boxStore);
    }

    /**
     * Reads the key from the entity's _id field, so it matches the key that put writes back.
     */
    @Override
    public final long getId(Request entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Request entity) {
        // Nullable strings are gathered four at a time. A null sends property id 0, so its slot is
        // skipped and the column stays unset rather than holding an empty string.
        String reason = entity.getReason();
        int __id4 = reason != null ? __ID_reason : 0;
        String comments = entity.getComments();
        int __id6 = comments != null ? __ID_comments : 0;
        String information = entity.getInformation();
        int __id12 = information != null ? __ID_information : 0;
        String area = entity.getArea();
        int __id13 = area != null ? __ID_area : 0;
        // PUT_FLAG_FIRST opens the record, and the key slot stays 0 until the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id4, reason, __id6, comments,
                __id12, information, __id13, area);

        // A second string call is needed because collect400000 carries only four id and string
        // pairs. Subarea, disciplineName, uuid and cardTitle fill it.
        String subarea = entity.getSubarea();
        int __id14 = subarea != null ? __ID_subarea : 0;
        String disciplineName = entity.getDisciplineName();
        int __id57 = disciplineName != null ? __ID_disciplineName : 0;
        String uuid = entity.getUuid();
        int __id58 = uuid != null ? __ID_uuid : 0;
        String cardTitle = entity.getCardTitle();
        int __id32 = cardTitle != null ? __ID_cardTitle : 0;
        // Flags of 0 mark a middle call that only adds values to the record opened above. The
        // chain runs FIRST once at the start, 0 for every call between, and COMPLETE once at the
        // end.
        collect400000(cursor, 0, 0,
                __id14, subarea, __id57, disciplineName,
                __id58, uuid, __id32, cardTitle);

        // The collections are stored through the converters, whose results fill the first three
        // slots of the next call. A null collection skips both its converter and its column.
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id24 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        Map<String, String> flexibleComments = entity.getFlexibleComments();
        int __id25 = flexibleComments != null ? __ID_flexibleComments : 0;
        List<Attachment> attachments = entity.getAttachments();
        int __id60 = attachments != null ? __ID_attachments : 0;
        // Dates go into the long slots as epoch milliseconds from getTime. The id check before
        // getTime keeps a null date from being dereferenced.
        Date requestDate = entity.getRequestDate();
        int __id2 = requestDate != null ? __ID_requestDate : 0;
        Date serviceDesiredDate = entity.getServiceDesiredDate();
        int __id3 = serviceDesiredDate != null ? __ID_serviceDesiredDate : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id17 = updatedAt != null ? __ID_updatedAt : 0;
        // Boxed ints and the Double are unboxed only after the id check, so a null never reaches
        // an unboxing. For example, a null subprojectId sends id 0 and value 0, and the column is
        // left unset.
        Integer requestStatusId = entity.getRequestStatusId();
        int __id5 = requestStatusId != null ? __ID_requestStatusId : 0;
        Integer subprojectId = entity.getSubprojectId();
        int __id8 = subprojectId != null ? __ID_subprojectId : 0;
        Double elevation = entity.getElevation();
        int __id7 = elevation != null ? __ID_elevation : 0;
        // The slot layout of this call is three object slots for the converted collections, an
        // empty fourth, three long slots for dates, three int slots starting with the server id,
        // an unused pair, and a final pair that takes elevation as a double.
        collect313311(cursor, 0, 0,
                __id24, __id24 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null, __id25, __id25 != 0 ? flexibleCommentsConverter.convertToDatabaseValue(flexibleComments) : null,
                __id60, __id60 != 0 ? attachmentConverter.convertToDatabaseValue(attachments) : null, 0, null,
                __id2, __id2 != 0 ? requestDate.getTime() : 0, __id3, __id3 != 0 ? serviceDesiredDate.getTime() : 0,
                __id17, __id17 != 0 ? updatedAt.getTime() : 0, __ID_id, entity.getId(),
                __id5, __id5 != 0 ? requestStatusId : 0, __id8, __id8 != 0 ? subprojectId : 0,
                0, 0, __id7, __id7 != 0 ? elevation : 0);

        // From here on, every call leaves the four object slots empty and fills only the number
        // slots, at most three dates and three ints per call.
        Date createdAt = entity.getCreatedAt();
        int __id18 = createdAt != null ? __ID_createdAt : 0;
        Date requestStartDate = entity.getRequestStartDate();
        int __id34 = requestStartDate != null ? __ID_requestStartDate : 0;
        Date requestEndDate = entity.getRequestEndDate();
        int __id35 = requestEndDate != null ? __ID_requestEndDate : 0;
        Integer disciplineId = entity.getDisciplineId();
        int __id9 = disciplineId != null ? __ID_disciplineId : 0;
        Integer areaId = entity.getAreaId();
        int __id10 = areaId != null ? __ID_areaId : 0;
        Integer subareaId = entity.getSubareaId();
        int __id11 = subareaId != null ? __ID_subareaId : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id18, __id18 != 0 ? createdAt.getTime() : 0, __id34, __id34 != 0 ? requestStartDate.getTime() : 0,
                __id35, __id35 != 0 ? requestEndDate.getTime() : 0, __id9, __id9 != 0 ? disciplineId : 0,
                __id10, __id10 != 0 ? areaId : 0, __id11, __id11 != 0 ? subareaId : 0,
                0, 0, 0, 0);

        Date scopeStartDate = entity.getScopeStartDate();
        int __id37 = scopeStartDate != null ? __ID_scopeStartDate : 0;
        Date scopeEndDate = entity.getScopeEndDate();
        int __id38 = scopeEndDate != null ? __ID_scopeEndDate : 0;
        Date progressStartDate = entity.getProgressStartDate();
        int __id40 = progressStartDate != null ? __ID_progressStartDate : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id16 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        // Non-null booleans such as estimatesAuthorization and skipScoping need no id check and
        // are written on every put, with false as 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id37, __id37 != 0 ? scopeStartDate.getTime() : 0, __id38, __id38 != 0 ? scopeEndDate.getTime() : 0,
                __id40, __id40 != 0 ? progressStartDate.getTime() : 0, __ID_estimatesAuthorization, entity.getEstimatesAuthorization() ? 1 : 0,
                __ID_skipScoping, entity.getSkipScoping() ? 1 : 0, __id16, __id16 != 0 ? eavTemplateId : 0,
                0, 0, 0, 0);

        // progressEndDate is split off from progressStartDate only because the previous call's
        // three long slots were already full.
        Date progressEndDate = entity.getProgressEndDate();
        int __id41 = progressEndDate != null ? __ID_progressEndDate : 0;
        Date scopingStartDate = entity.getScopingStartDate();
        int __id51 = scopingStartDate != null ? __ID_scopingStartDate : 0;
        Date scopingEndDate = entity.getScopingEndDate();
        int __id52 = scopingEndDate != null ? __ID_scopingEndDate : 0;
        // active, dirty and pendingDestroy fill the three int slots, each written as 1 or 0
        // without a null check.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id41, __id41 != 0 ? progressEndDate.getTime() : 0, __id51, __id51 != 0 ? scopingStartDate.getTime() : 0,
                __id52, __id52 != 0 ? scopingEndDate.getTime() : 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        Date performanceStartDate = entity.getPerformanceStartDate();
        int __id53 = performanceStartDate != null ? __ID_performanceStartDate : 0;
        Date performanceEndDate = entity.getPerformanceEndDate();
        int __id54 = performanceEndDate != null ? __ID_performanceEndDate : 0;
        Integer requestResponsibleId = entity.getRequestResponsibleId();
        int __id36 = requestResponsibleId != null ? __ID_requestResponsibleId : 0;
        Integer scopeResponsibleId = entity.getScopeResponsibleId();
        int __id39 = scopeResponsibleId != null ? __ID_scopeResponsibleId : 0;
        // The third long slot is left empty here. syncError takes the first int slot, next to two
        // responsible ids.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id53, __id53 != 0 ? performanceStartDate.getTime() : 0, __id54, __id54 != 0 ? performanceEndDate.getTime() : 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __id36, __id36 != 0 ? requestResponsibleId : 0, __id39, __id39 != 0 ? scopeResponsibleId : 0,
                0, 0, 0, 0);

        // Only int slots are used from here to the end. The three remaining responsible ids are
        // nullable and are skipped when null.
        Integer progressResponsibleId = entity.getProgressResponsibleId();
        int __id42 = progressResponsibleId != null ? __ID_progressResponsibleId : 0;
        Integer scopingResponsibleId = entity.getScopingResponsibleId();
        int __id55 = scopingResponsibleId != null ? __ID_scopingResponsibleId : 0;
        Integer performanceResponsibleId = entity.getPerformanceResponsibleId();
        int __id56 = performanceResponsibleId != null ? __ID_performanceResponsibleId : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id42, __id42 != 0 ? progressResponsibleId : 0,
                __id55, __id55 != 0 ? scopingResponsibleId : 0, __id56, __id56 != 0 ? performanceResponsibleId : 0,
                0, 0, 0, 0);

        // number is the only nullable value in this call; discard and isCommentable are always
        // written.
        Integer number = entity.getNumber();
        int __id29 = number != null ? __ID_number : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                __id29, __id29 != 0 ? number : 0, __ID_isCommentable, entity.isCommentable() ? 1 : 0,
                0, 0, 0, 0);

        // A call of booleans only: editable, copied and draft are each written as 1 or 0 on every
        // put.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_editable, entity.getEditable() ? 1 : 0,
                __ID_copied, entity.getCopied() ? 1 : 0, __ID_draft, entity.getDraft() ? 1 : 0,
                0, 0, 0, 0);

        // The closing call carries the _id key and PUT_FLAG_COMPLETE, with pendingConfirm as its
        // only value. A key of 0 lets the box pick a new key, and any other key replaces the
        // record stored under it. It returns the key actually used.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingConfirm, entity.getPendingConfirm() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Storing the key on the entity makes the next put of the same object update its record.
        // Without it, every put of an unsaved request would add a new record.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
