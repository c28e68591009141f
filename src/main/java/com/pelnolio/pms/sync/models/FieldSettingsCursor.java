/*
 * Writes a FieldSettings record into ObjectBox by passing property-id/value pairs to the native
 * cursor over three collect calls, with the ids taken from FieldSettings_. The first call carries
 * PUT_FLAG_FIRST and writes the two strings, both dates and the first flags; the second writes the
 * remaining flags. The last carries PUT_FLAG_COMPLETE and the current _id and returns the assigned
 * key, which put copies onto the entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for FieldSettings.
 */
public final class FieldSettingsCursor extends Cursor<FieldSettings> {
    /**
     * Reads the long _id key rather than the int id.
     */
    private final static FieldSettings_.FieldSettingsIdGetter ID_GETTER = FieldSettings_.__ID_GETTER;
    private final static int __ID_id = FieldSettings_.id.id;
    private final static int __ID_table = FieldSettings_.table.id;
    private final static int __ID_field = FieldSettings_.field.id;
    private final static int __ID_hideOnForm = FieldSettings_.hideOnForm.id;
    private final static int __ID_hideOnGrid = FieldSettings_.hideOnGrid.id;
    private final static int __ID_hideOnSidePanel = FieldSettings_.hideOnSidePanel.id;
    private final static int __ID_hideOnCardMobile = FieldSettings_.hideOnCardMobile.id;
    private final static int __ID_hideOnItemMobile = FieldSettings_.hideOnItemMobile.id;
    private final static int __ID_hideOnDetailsMobile = FieldSettings_.hideOnDetailsMobile.id;
    private final static int __ID_hideOnFormMobile = FieldSettings_.hideOnFormMobile.id;
    private final static int __ID_hideOnReviewMobile = FieldSettings_.hideOnReviewMobile.id;
    private final static int __ID_updatedAt = FieldSettings_.updatedAt.id;
    private final static int __ID_createdAt = FieldSettings_.createdAt.id;
    private final static int __ID_active = FieldSettings_.active.id;
    private final static int __ID_dirty = FieldSettings_.dirty.id;
    private final static int __ID_pendingDestroy = FieldSettings_.pendingDestroy.id;
    private final static int __ID_syncError = FieldSettings_.syncError.id;
    private final static int __ID_discard = FieldSettings_.discard.id;

    public FieldSettingsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FieldSettings_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(FieldSettings entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FieldSettings entity) {
        // Only table, field and the two dates can be null; a null gets property id 0, so its slot
        // is skipped and nothing is stored for it.
        String table = entity.getTable();
        int __id3 = table != null ? __ID_table : 0;
        String field = entity.getField();
        int __id4 = field != null ? __ID_field : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id14 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id15 = createdAt != null ? __ID_createdAt : 0;

        // Dates are sent as epoch milliseconds, and each is read only when its id is nonzero, so a
        // null never throws. The int id is an ordinary property beside the _id key, and the hide
        // flags are primitive booleans always stored as 1 or 0.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id3, table, __id4, field, 0, null, 0, null,
                __id14, __id14 != 0 ? updatedAt.getTime() : 0, __id15, __id15 != 0 ? createdAt.getTime() : 0,
                __ID_id, entity.getId(), __ID_hideOnForm, entity.getHideOnForm() ? 1 : 0,
                __ID_hideOnGrid, entity.getHideOnGrid() ? 1 : 0, __ID_hideOnSidePanel, entity.getHideOnSidePanel() ? 1 : 0,
                0, 0, 0, 0);

        // Carries six flags and no strings or dates, with key 0 and no flag because the record is
        // still open.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_hideOnCardMobile, entity.getHideOnCardMobile() ? 1 : 0,
                __ID_hideOnItemMobile, entity.getHideOnItemMobile() ? 1 : 0,
                __ID_hideOnDetailsMobile, entity.getHideOnDetailsMobile() ? 1 : 0,
                __ID_hideOnFormMobile, entity.getHideOnFormMobile() ? 1 : 0,
                __ID_hideOnReviewMobile, entity.getHideOnReviewMobile() ? 1 : 0,
                __ID_active, entity.getActive() ? 1 : 0,
                0, 0, 0, 0);

        // Passing _id as the key lets a 0 key receive a new id, while a nonzero key overwrites
        // that object.
        long __assignedId = collect004000(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0);

        // Writing the key back makes later puts of this instance update the same record.
        entity.set_id(__assignedId);

        return __assignedId;
    }


    /**
     * Builds this cursor from the transaction and native handle the store supplies.
     */
    static final class Factory implements CursorFactory<FieldSettings> {
        @Override
        public Cursor<FieldSettings> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FieldSettingsCursor(tx, cursor, boxStore);
        }
    }
}
