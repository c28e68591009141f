/*
 * Writes a Datasheet into its ObjectBox box by spreading its properties over several native
 * collect calls on one cursor handle. The property ids come from Datasheet_, and ID_GETTER is the
 * same instance that Datasheet_ hands out, reading the local _id key. A put must open with
 * PUT_FLAG_FIRST and end with PUT_FLAG_COMPLETE. Only that last call carries the entity key, and
 * the key it returns is written back onto the entity. The three converters turn the map and list
 * properties into the String form that Datasheet_ declares for them before they are passed in.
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
 * Cursor for Datasheet.
 */
public final class DatasheetCursor extends Cursor<Datasheet> {
    /**
     * Handed out through Datasheet_.__CURSOR_FACTORY; the store calls it with a transaction and a
     * native cursor handle to get a cursor of this type.
     */
    static final class Factory implements CursorFactory<Datasheet> {
        @Override
        public Cursor<Datasheet> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DatasheetCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reads _id, the local box key, not the id field.
     */
    private static final Datasheet_.DatasheetIdGetter ID_GETTER = Datasheet_.__ID_GETTER;

    /**
     * One converter of each kind per cursor instance; put calls each one only when the matching
     * property is non-null.
     */
    private final AttachmentConverter attachmentConverter = new AttachmentConverter();
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();
    private final FlexibleCommentsConverter flexibleCommentsConverter = new FlexibleCommentsConverter();

    /**
     * Property ids copied from Datasheet_, where they run from 1 to 22; since none is 0, put can
     * pass 0 as the id of any slot it wants skipped.
     */
    private final static int __ID_id = Datasheet_.id.id;
    private final static int __ID_subprojectId = Datasheet_.subprojectId.id;
    private final static int __ID_eavTemplateId = Datasheet_.eavTemplateId.id;
    private final static int __ID_number = Datasheet_.number.id;
    private final static int __ID_itemKey = Datasheet_.itemKey.id;
    private final static int __ID_updatedAt = Datasheet_.updatedAt.id;
    private final static int __ID_createdAt = Datasheet_.createdAt.id;
    private final static int __ID_active = Datasheet_.active.id;
    private final static int __ID_dirty = Datasheet_.dirty.id;
    private final static int __ID_pendingDestroy = Datasheet_.pendingDestroy.id;
    private final static int __ID_syncError = Datasheet_.syncError.id;
    private final static int __ID_discard = Datasheet_.discard.id;
    private final static int __ID_flexibleColumns = Datasheet_.flexibleColumns.id;
    private final static int __ID_flexibleComments = Datasheet_.flexibleComments.id;
    private final static int __ID_attachments = Datasheet_.attachments.id;
    private final static int __ID_isCommentable = Datasheet_.isCommentable.id;
    private final static int __ID_editable = Datasheet_.editable.id;
    private final static int __ID_copied = Datasheet_.copied.id;
    private final static int __ID_idAsString = Datasheet_.idAsString.id;
    private final static int __ID_uuid = Datasheet_.uuid.id;
    private final static int __ID_draft = Datasheet_.draft.id;

    public DatasheetCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Datasheet_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Datasheet entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Datasheet entity) {
        // Each nullable property is paired with id 0 when it is null, so that slot is skipped and
        // the property is left out of the record rather than written as an empty value.
        String itemKey = entity.getItemKey();
        int __id5 = itemKey != null ? __ID_itemKey : 0;
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id13 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        Map<String, String> flexibleComments = entity.getFlexibleComments();
        int __id14 = flexibleComments != null ? __ID_flexibleComments : 0;
        List<Attachment> attachments = entity.getAttachments();
        int __id15 = attachments != null ? __ID_attachments : 0;
        // Opens the record with PUT_FLAG_FIRST and key 0, because the key is given only on the
        // completing call. A null map or list never reaches its converter, because the ternaries
        // check the slot id first.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id5, itemKey, __id13, __id13 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null,
                __id14, __id14 != 0 ? flexibleCommentsConverter.convertToDatabaseValue(flexibleComments) : null, __id15, __id15 != 0 ? attachmentConverter.convertToDatabaseValue(attachments) : null);

        String idAsString = entity.getIdAsString();
        int __id19 = idAsString != null ? __ID_idAsString : 0;
        String uuid = entity.getUuid();
        int __id20 = uuid != null ? __ID_uuid : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id6 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id7 = createdAt != null ? __ID_createdAt : 0;
        Integer subprojectId = entity.getSubprojectId();
        int __id2 = subprojectId != null ? __ID_subprojectId : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id3 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        // Dates go in as epoch milliseconds from getTime(); a null date keeps id 0 and value 0.
        // The nullable Integers are unboxed only after their null check, so a null subprojectId or
        // eavTemplateId is skipped instead of throwing. The id field is always written.
        collect313311(cursor, 0, 0,
                __id19, idAsString, __id20, uuid,
                0, null, 0, null,
                __id6, __id6 != 0 ? updatedAt.getTime() : 0, __id7, __id7 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? subprojectId : 0, __id3, __id3 != 0 ? eavTemplateId : 0,
                0, 0, 0, 0);

        Integer number = entity.getNumber();
        int __id4 = number != null ? __ID_number : 0;
        // Middle calls pass flags 0 and key 0: they add properties to the open record without
        // starting or finishing it. Booleans are written as 1 or 0 in int slots.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id4, __id4 != 0 ? number : 0,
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

        // Completes the record under entity.get_id(), so it must stay the last call. For example,
        // a Datasheet whose _id is 42 is written under key 42, while an _id of 0 leaves the store
        // to pick a new key.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_draft, entity.getDraft() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the returned key back means a later put of the same object uses that key again
        // instead of asking for a new one.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
