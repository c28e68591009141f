/*
 * Writes EavSection objects through an ObjectBox cursor bound to one transaction. Factory wraps
 * the native handle, and the static ints cache property ids from EavSection_. put fills one record
 * over three collect313311 calls keyed on _id and writes the returned key back into the entity.
 * The in-memory columns map and the new flag have no slot and are not stored.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for EavSection.
 */
public final class EavSectionCursor extends Cursor<EavSection> {
    static final class Factory implements CursorFactory<EavSection> {
        @Override
        public Cursor<EavSection> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EavSectionCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final EavSection_.EavSectionIdGetter ID_GETTER = EavSection_.__ID_GETTER;

    /**
     * Read from EavSection_ at class load; there title is 3 and position is 4.
     */
    private final static int __ID_id = EavSection_.id.id;
    private final static int __ID_eavTemplateId = EavSection_.eavTemplateId.id;
    private final static int __ID_title = EavSection_.title.id;
    private final static int __ID_position = EavSection_.position.id;
    private final static int __ID_visible = EavSection_.visible.id;
    private final static int __ID_updatedAt = EavSection_.updatedAt.id;
    private final static int __ID_createdAt = EavSection_.createdAt.id;
    private final static int __ID_active = EavSection_.active.id;
    private final static int __ID_dirty = EavSection_.dirty.id;
    private final static int __ID_pendingDestroy = EavSection_.pendingDestroy.id;
    private final static int __ID_syncError = EavSection_.syncError.id;
    private final static int __ID_discard = EavSection_.discard.id;

    public EavSectionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EavSection_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EavSection entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(EavSection entity) {
        // title, both dates and eavTemplateId can be null. Each null value gets property id 0 so
        // its slot is skipped, and dates go in as epoch milliseconds.
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id6 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id7 = createdAt != null ? __ID_createdAt : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id2 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        // title takes the first string slot and position the final double slot. The eight int
        // values (id, eavTemplateId, visible and five flags) fill three int slots per call,
        // starting with this PUT_FLAG_FIRST call.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id3, title, 0, null,
                0, null, 0, null,
                __id6, __id6 != 0 ? updatedAt.getTime() : 0, __id7, __id7 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? eavTemplateId : 0, __ID_visible, entity.getVisible() ? 1 : 0,
                0, 0, __ID_position, entity.getPosition());

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        // The key and PUT_FLAG_COMPLETE come only in this last call, which returns the key the
        // record was stored under; its third int slot is unused.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, 0, 0,
                0, 0, 0, 0);

        // Keeps the entity's _id equal to the stored key, so a later put updates this record
        // instead of adding another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
