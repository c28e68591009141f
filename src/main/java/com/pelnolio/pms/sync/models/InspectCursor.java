/*
 * Writes an Inspect into the ObjectBox store. put sends the values in six native calls. The first,
 * collect400000 flagged PUT_FLAG_FIRST, carries inspectedType, error, and the flexible columns and
 * comments after conversion. Attachments and uuid go in the object slots of the next call, and all
 * other values go as numbers: dates as milliseconds and booleans as 1 or 0. The last call, flagged
 * PUT_FLAG_COMPLETE, passes _id and gets back the key, which is written to the entity. Property
 * ids come from Inspect_, so a new stored field needs a Property there and a slot in put.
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
 * Cursor for Inspect.
 */
public final class InspectCursor extends Cursor<Inspect> {
    /**
     * Makes one cursor for each transaction and native handle the store supplies.
     */
    static final class Factory implements CursorFactory<Inspect> {
        @Override
        public Cursor<Inspect> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new InspectCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * The key comes from _id.
     */
    private static final Inspect_.InspectIdGetter ID_GETTER = Inspect_.__ID_GETTER;

    /**
     * Each cursor owns its own converters, which turn attachments, flexible columns and flexible
     * comments into stored values.
     */
    private final AttachmentConverter attachmentConverter = new AttachmentConverter();
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();
    private final FlexibleCommentsConverter flexibleCommentsConverter = new FlexibleCommentsConverter();

    /**
     * Property ids are cached at class load from Inspect_; put tags each value with one of them.
     */
    private final static int __ID_id = Inspect_.id.id;
    private final static int __ID_requestId = Inspect_.requestId.id;
    private final static int __ID_responsibleId = Inspect_.responsibleId.id;
    private final static int __ID_inspectDate = Inspect_.inspectDate.id;
    private final static int __ID_inspectStatusId = Inspect_.inspectStatusId.id;
    private final static int __ID_inspectedId = Inspect_.inspectedId.id;
    private final static int __ID_inspectedType = Inspect_.inspectedType.id;
    private final static int __ID_eavTemplateId = Inspect_.eavTemplateId.id;
    private final static int __ID_number = Inspect_.number.id;
    private final static int __ID_pendingApprove = Inspect_.pendingApprove.id;
    private final static int __ID_pendingReject = Inspect_.pendingReject.id;
    private final static int __ID_error = Inspect_.error.id;
    private final static int __ID_updatedAt = Inspect_.updatedAt.id;
    private final static int __ID_createdAt = Inspect_.createdAt.id;
    private final static int __ID_active = Inspect_.active.id;
    private final static int __ID_dirty = Inspect_.dirty.id;
    private final static int __ID_pendingDestroy = Inspect_.pendingDestroy.id;
    private final static int __ID_syncError = Inspect_.syncError.id;
    private final static int __ID_discard = Inspect_.discard.id;
    private final static int __ID_flexibleColumns = Inspect_.flexibleColumns.id;
    private final static int __ID_flexibleComments = Inspect_.flexibleComments.id;
    private final static int __ID_attachments = Inspect_.attachments.id;
    private final static int __ID_isCommentable = Inspect_.isCommentable.id;
    private final static int __ID_editable = Inspect_.editable.id;
    private final static int __ID_copied = Inspect_.copied.id;
    private final static int __ID_uuid = Inspect_.uuid.id;
    private final static int __ID_draft = Inspect_.draft.id;
    private final static int __ID_updatedAtValue = Inspect_.updatedAtValue.id;

    /**
     * Ties the cursor to Inspect_'s entity description within the given transaction.
     */
    public InspectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Inspect_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Inspect entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Inspect entity) {
        // A null string, map or list is sent with id 0 and a null value, so that property is left
        // out of the stored object. The converters run only for non-null values.
        String inspectedType = entity.getInspectedType();
        int __id7 = inspectedType != null ? __ID_inspectedType : 0;
        String error = entity.getError();
        int __id12 = error != null ? __ID_error : 0;
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id20 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        Map<String, String> flexibleComments = entity.getFlexibleComments();
        int __id21 = flexibleComments != null ? __ID_flexibleComments : 0;
        // Opens the object; this call takes four pairs of property id and object value, used here
        // for the two strings and the two converted maps.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id7, inspectedType, __id12, error,
                __id20, __id20 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null, __id21, __id21 != 0 ? flexibleCommentsConverter.convertToDatabaseValue(flexibleComments) : null);

        List<Attachment> attachments = entity.getAttachments();
        int __id22 = attachments != null ? __ID_attachments : 0;
        String uuid = entity.getUuid();
        int __id26 = uuid != null ? __ID_uuid : 0;
        Date inspectDate = entity.getInspectDate();
        int __id4 = inspectDate != null ? __ID_inspectDate : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id13 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id14 = createdAt != null ? __ID_createdAt : 0;
        Integer requestId = entity.getRequestId();
        int __id2 = requestId != null ? __ID_requestId : 0;
        Integer responsibleId = entity.getResponsibleId();
        int __id3 = responsibleId != null ? __ID_responsibleId : 0;
        // Attachments are converted and uuid is written as is. inspectDate, updatedAt and
        // createdAt go in as epoch milliseconds, and id is always written.
        collect313311(cursor, 0, 0,
                __id22, __id22 != 0 ? attachmentConverter.convertToDatabaseValue(attachments) : null, __id26, uuid,
                0, null, 0, null,
                __id4, __id4 != 0 ? inspectDate.getTime() : 0, __id13, __id13 != 0 ? updatedAt.getTime() : 0,
                __id14, __id14 != 0 ? createdAt.getTime() : 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? requestId : 0, __id3, __id3 != 0 ? responsibleId : 0,
                0, 0, 0, 0);

        Integer inspectStatusId = entity.getInspectStatusId();
        int __id5 = inspectStatusId != null ? __ID_inspectStatusId : 0;
        Integer inspectedId = entity.getInspectedId();
        int __id6 = inspectedId != null ? __ID_inspectedId : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id8 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        // updatedAtValue is a plain Long, so it is always written; it is 0 when the record had no
        // updatedAt.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __ID_updatedAtValue, entity.getUpdatedAtValue(), 0, 0,
                0, 0, __id5, __id5 != 0 ? inspectStatusId : 0,
                __id6, __id6 != 0 ? inspectedId : 0, __id8, __id8 != 0 ? eavTemplateId : 0,
                0, 0, 0, 0);

        Integer number = entity.getNumber();
        int __id9 = number != null ? __ID_number : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id9, __id9 != 0 ? number : 0,
                __ID_pendingApprove, entity.getPendingApprove() ? 1 : 0, __ID_pendingReject, entity.getPendingReject() ? 1 : 0,
                0, 0, 0, 0);

        // Booleans have no null case; true is stored as 1 and false as 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, __ID_isCommentable, entity.isCommentable() ? 1 : 0,
                0, 0, 0, 0);

        // Closes the object with the entity's _id. A value of 0 lets the store assign a key, and
        // any other value stores the object under that key.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_editable, entity.getEditable() ? 1 : 0,
                __ID_copied, entity.getCopied() ? 1 : 0, __ID_draft, entity.getDraft() ? 1 : 0,
                0, 0, 0, 0);

        // Storing the key back makes a second put of this instance update the same object. put
        // does not send pictures, signatures, locationMetaData, new or the template objects, so
        // this write does not keep them.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
