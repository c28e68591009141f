/*
 * Writes Scope objects into an ObjectBox store by flattening each object into one native record
 * that is built up over several collect calls. The Factory makes one cursor per transaction.
 * Property ids are cached from Scope_, and the three converter instances turn the map and list
 * fields into strings before they are written. put must make its calls in order: the first carries
 * PUT_FLAG_FIRST, the middle ones only add fields, and the last one, with PUT_FLAG_COMPLETE and
 * the entity's _id as key, stores the record and returns its id, which is copied back onto the
 * entity.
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
 * Cursor for Scope.
 */
public final class ScopeCursor extends Cursor<Scope> {
    /**
     * The store asks this factory for a cursor whenever a transaction touches Scope, and the
     * native cursor handle is passed straight through to the constructor.
     */
    static final class Factory implements CursorFactory<Scope> {
        @Override
        public Cursor<Scope> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ScopeCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * This is the shared id reader from Scope_; it reads _id, not the id field.
     */
    private static final Scope_.ScopeIdGetter ID_GETTER = Scope_.__ID_GETTER;

    /**
     * Each cursor owns one converter of each kind, and put calls them only for non-null values.
     */
    private final AttachmentConverter attachmentConverter = new AttachmentConverter();
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();
    private final FlexibleCommentsConverter flexibleCommentsConverter = new FlexibleCommentsConverter();

    /**
     * Property ids are read once from Scope_ so that put does not look them up on every call. For
     * example, __ID_requestId is the id 2 given to requestId there, and each id tells the store
     * which field the paired value belongs to.
     */
    private final static int __ID_id = Scope_.id.id;
    private final static int __ID_requestId = Scope_.requestId.id;
    private final static int __ID_eavTemplateId = Scope_.eavTemplateId.id;
    private final static int __ID_number = Scope_.number.id;
    private final static int __ID_quantity = Scope_.quantity.id;
    private final static int __ID_workingHours = Scope_.workingHours.id;
    private final static int __ID_crews = Scope_.crews.id;
    private final static int __ID_crewSize = Scope_.crewSize.id;
    private final static int __ID_normHours = Scope_.normHours.id;
    private final static int __ID_teamTargetHours = Scope_.teamTargetHours.id;
    private final static int __ID_budgetTargetHours = Scope_.budgetTargetHours.id;
    private final static int __ID_updatedAt = Scope_.updatedAt.id;
    private final static int __ID_createdAt = Scope_.createdAt.id;
    private final static int __ID_active = Scope_.active.id;
    private final static int __ID_dirty = Scope_.dirty.id;
    private final static int __ID_pendingDestroy = Scope_.pendingDestroy.id;
    private final static int __ID_syncError = Scope_.syncError.id;
    private final static int __ID_discard = Scope_.discard.id;
    private final static int __ID_flexibleColumns = Scope_.flexibleColumns.id;
    private final static int __ID_flexibleComments = Scope_.flexibleComments.id;
    private final static int __ID_attachments = Scope_.attachments.id;
    private final static int __ID_isCommentable = Scope_.isCommentable.id;
    private final static int __ID_editable = Scope_.editable.id;
    private final static int __ID_copied = Scope_.copied.id;
    private final static int __ID_uuid = Scope_.uuid.id;
    private final static int __ID_draft = Scope_.draft.id;
    private final static int __ID_updatedAtValue = Scope_.updatedAtValue.id;

    public ScopeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Scope_.__INSTANCE supplies the entity's property list and id getter to the base cursor.
        super(tx, cursor, Scope_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Scope entity) {
        // Returns whatever _id holds, so an object that has never been put still reports its
        // initial _id.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Scope entity) {
        // Each nullable field picks its property id or 0. A 0 id leaves that slot out of the
        // record, so a null field is not written at all, and the same test keeps the converter and
        // getTime calls from ever seeing null.
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id19 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        Map<String, String> flexibleComments = entity.getFlexibleComments();
        int __id20 = flexibleComments != null ? __ID_flexibleComments : 0;
        List<Attachment> attachments = entity.getAttachments();
        int __id21 = attachments != null ? __ID_attachments : 0;
        String uuid = entity.getUuid();
        int __id25 = uuid != null ? __ID_uuid : 0;
        // The first call fills all four string slots with the converted flexibleColumns,
        // flexibleComments and attachments, plus uuid. PUT_FLAG_FIRST opens a new record, so this
        // call must come before the others.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id19, __id19 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null, __id20, __id20 != 0 ? flexibleCommentsConverter.convertToDatabaseValue(flexibleComments) : null,
                __id21, __id21 != 0 ? attachmentConverter.convertToDatabaseValue(attachments) : null, __id25, uuid);

        Date updatedAt = entity.getUpdatedAt();
        int __id12 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id13 = createdAt != null ? __ID_createdAt : 0;
        Integer requestId = entity.getRequestId();
        int __id2 = requestId != null ? __ID_requestId : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id3 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        Double quantity = entity.getQuantity();
        int __id5 = quantity != null ? __ID_quantity : 0;
        // collect313311 takes, in order, three strings, one byte array, three longs, three ints,
        // one float and one double. Here the longs carry updatedAt and createdAt as epoch
        // milliseconds plus updatedAtValue, the ints carry id, requestId and eavTemplateId, and
        // the double carries quantity. For example, a null requestId gives __id2 0, so the field
        // is skipped; a requestId of 42 passes __ID_requestId and 42.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id12, __id12 != 0 ? updatedAt.getTime() : 0, __id13, __id13 != 0 ? createdAt.getTime() : 0,
                __ID_updatedAtValue, entity.getUpdatedAtValue(), __ID_id, entity.getId(),
                __id2, __id2 != 0 ? requestId : 0, __id3, __id3 != 0 ? eavTemplateId : 0,
                0, 0, __id5, __id5 != 0 ? quantity : 0);

        // Each call has only one double slot and Scope has five Double fields, so the rest of the
        // fields are spread over four more calls, one double each.
        Integer number = entity.getNumber();
        int __id4 = number != null ? __ID_number : 0;
        Integer crews = entity.getCrews();
        int __id7 = crews != null ? __ID_crews : 0;
        Integer crewSize = entity.getCrewSize();
        int __id8 = crewSize != null ? __ID_crewSize : 0;
        Double workingHours = entity.getWorkingHours();
        int __id6 = workingHours != null ? __ID_workingHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id4, __id4 != 0 ? number : 0,
                __id7, __id7 != 0 ? crews : 0, __id8, __id8 != 0 ? crewSize : 0,
                0, 0, __id6, __id6 != 0 ? workingHours : 0);

        // Booleans travel in int slots as 1 or 0. They are not nullable and are always written, so
        // false is stored as 0 rather than left out.
        Double normHours = entity.getNormHours();
        int __id9 = normHours != null ? __ID_normHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, __id9, __id9 != 0 ? normHours : 0);

        Double teamTargetHours = entity.getTeamTargetHours();
        int __id10 = teamTargetHours != null ? __ID_teamTargetHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, __ID_isCommentable, entity.isCommentable() ? 1 : 0,
                0, 0, __id10, __id10 != 0 ? teamTargetHours : 0);

        Double budgetTargetHours = entity.getBudgetTargetHours();
        int __id11 = budgetTargetHours != null ? __ID_budgetTargetHours : 0;
        // Only this call commits the record, using PUT_FLAG_COMPLETE and entity.get_id() as key.
        // An _id of 0 lets the store choose a new id, and any other value writes to that id. No
        // field can be added after this call.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_editable, entity.getEditable() ? 1 : 0,
                __ID_copied, entity.getCopied() ? 1 : 0, __ID_draft, entity.getDraft() ? 1 : 0,
                0, 0, __id11, __id11 != 0 ? budgetTargetHours : 0);

        // Writing the returned id back means that a later put of the same object updates this
        // record instead of adding a new one.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
