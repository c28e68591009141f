/*
 * Writes Progress entities into an ObjectBox box. The nested Factory gives ObjectBox new cursors
 * bound to a transaction. put walks the entity's fields and passes each one as a property-id and
 * value pair to a chain of collect calls on the same cursor handle. The chain opens with
 * PUT_FLAG_FIRST and closes with PUT_FLAG_COMPLETE, and only the closing call yields the stored
 * id, which put writes back into the entity. A null field is sent with a zero property id so it is
 * skipped, and map and list fields pass through converter instances owned by this cursor.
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
 * Cursor for Progress.
 */
public final class ProgressCursor extends Cursor<Progress> {
    /**
     * Lets ObjectBox build a ProgressCursor for a given transaction and long cursor handle; it
     * holds no fields of its own.
     */
    static final class Factory implements CursorFactory<Progress> {
        @Override
        public Cursor<Progress> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ProgressCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Shared id lookup taken from Progress_; getId delegates to it, so the id ObjectBox sees is
     * whatever that getter reads from the entity.
     */
    private static final Progress_.ProgressIdGetter ID_GETTER = Progress_.__ID_GETTER;

    /**
     * The converters are created once per cursor and used only in put, where they turn the
     * attachment list, the flexible-columns map and the flexible-comments map into database
     * values; put never hands them a null.
     */
    private final AttachmentConverter attachmentConverter = new AttachmentConverter();
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();
    private final FlexibleCommentsConverter flexibleCommentsConverter = new FlexibleCommentsConverter();

    /**
     * Property ids are resolved once from Progress_; put pairs each id with a value, and passing 0
     * in place of one of these ids marks that slot as unused.
     */
    private final static int __ID_id = Progress_.id.id;
    private final static int __ID_requestId = Progress_.requestId.id;
    private final static int __ID_scopeId = Progress_.scopeId.id;
    private final static int __ID_scopeRevision = Progress_.scopeRevision.id;
    private final static int __ID_eavTemplateId = Progress_.eavTemplateId.id;
    private final static int __ID_number = Progress_.number.id;
    private final static int __ID_progressStatusId = Progress_.progressStatusId.id;
    private final static int __ID_pendingCancel = Progress_.pendingCancel.id;
    private final static int __ID_isExtra = Progress_.isExtra.id;
    private final static int __ID_quantity = Progress_.quantity.id;
    private final static int __ID_workingHours = Progress_.workingHours.id;
    private final static int __ID_crews = Progress_.crews.id;
    private final static int __ID_crewSize = Progress_.crewSize.id;
    private final static int __ID_updatedAt = Progress_.updatedAt.id;
    private final static int __ID_createdAt = Progress_.createdAt.id;
    private final static int __ID_active = Progress_.active.id;
    private final static int __ID_dirty = Progress_.dirty.id;
    private final static int __ID_pendingDestroy = Progress_.pendingDestroy.id;
    private final static int __ID_syncError = Progress_.syncError.id;
    private final static int __ID_discard = Progress_.discard.id;
    private final static int __ID_flexibleColumns = Progress_.flexibleColumns.id;
    private final static int __ID_flexibleComments = Progress_.flexibleComments.id;
    private final static int __ID_attachments = Progress_.attachments.id;
    private final static int __ID_isCommentable = Progress_.isCommentable.id;
    private final static int __ID_editable = Progress_.editable.id;
    private final static int __ID_copied = Progress_.copied.id;
    private final static int __ID_uuid = Progress_.uuid.id;
    private final static int __ID_draft = Progress_.draft.id;
    private final static int __ID_updatedAtValue = Progress_.updatedAtValue.id;

    public ProgressCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Progress_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Progress entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Progress entity) {
        // Each nullable field is read once into a local, so the null check and the value passed
        // later come from the same read; a null scopeRevision, for example, makes __id4 zero and
        // no string is written.
        String scopeRevision = entity.getScopeRevision();
        int __id4 = scopeRevision != null ? __ID_scopeRevision : 0;
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id21 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        Map<String, String> flexibleComments = entity.getFlexibleComments();
        int __id22 = flexibleComments != null ? __ID_flexibleComments : 0;
        List<Attachment> attachments = entity.getAttachments();
        int __id23 = attachments != null ? __ID_attachments : 0;
        // This first call of the chain is flagged PUT_FLAG_FIRST, carries record id 0, and holds
        // the string and converter-backed fields. A converter runs only when its field is
        // non-null, so an empty map is converted but a null one is not.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id4, scopeRevision, __id21, __id21 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null,
                __id22, __id22 != 0 ? flexibleCommentsConverter.convertToDatabaseValue(flexibleComments) : null, __id23, __id23 != 0 ? attachmentConverter.convertToDatabaseValue(attachments) : null);

        String uuid = entity.getUuid();
        int __id27 = uuid != null ? __ID_uuid : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id14 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id15 = createdAt != null ? __ID_createdAt : 0;
        Integer scopeId = entity.getScopeId();
        int __id3 = scopeId != null ? __ID_scopeId : 0;
        Double quantity = entity.getQuantity();
        int __id10 = quantity != null ? __ID_quantity : 0;
        // Dates are stored as epoch milliseconds from getTime, so a createdAt one second past the
        // epoch goes in as 1000. updatedAtValue, id and requestId are always written, while a null
        // scopeId or quantity leaves its slot at zero.
        collect313311(cursor, 0, 0,
                __id27, uuid, 0, null,
                0, null, 0, null,
                __id14, __id14 != 0 ? updatedAt.getTime() : 0, __id15, __id15 != 0 ? createdAt.getTime() : 0,
                __ID_updatedAtValue, entity.getUpdatedAtValue(), __ID_id, entity.getId(),
                __ID_requestId, entity.getRequestId(), __id3, __id3 != 0 ? scopeId : 0,
                0, 0, __id10, __id10 != 0 ? quantity : 0);

        Integer eavTemplateId = entity.getEavTemplateId();
        int __id5 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        Integer number = entity.getNumber();
        int __id6 = number != null ? __ID_number : 0;
        Integer progressStatusId = entity.getProgressStatusId();
        int __id7 = progressStatusId != null ? __ID_progressStatusId : 0;
        Double workingHours = entity.getWorkingHours();
        int __id11 = workingHours != null ? __ID_workingHours : 0;
        // Unused slots are filled with 0 or null; each call carries only a fixed number of pairs,
        // so the remaining fields are spread over several calls.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id5, __id5 != 0 ? eavTemplateId : 0,
                __id6, __id6 != 0 ? number : 0, __id7, __id7 != 0 ? progressStatusId : 0,
                0, 0, __id11, __id11 != 0 ? workingHours : 0);

        // Booleans are stored as 1 or 0; crews is a plain int and is always written.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingCancel, entity.getPendingCancel() ? 1 : 0,
                __ID_isExtra, entity.isExtra() ? 1 : 0, __ID_crews, entity.getCrews(),
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_crewSize, entity.getCrewSize(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_isCommentable, entity.isCommentable() ? 1 : 0,
                __ID_editable, entity.getEditable() ? 1 : 0, __ID_copied, entity.getCopied() ? 1 : 0,
                0, 0, 0, 0);

        // This closing call passes the entity's current _id with PUT_FLAG_COMPLETE, and its return
        // value is the id the box used, which is a newly assigned one when _id is 0.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_draft, entity.getDraft() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the assigned id back means a later put of the same object updates this record
        // instead of inserting another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
