/*
 * Writes TimeRecordHistorySetup objects into ObjectBox as one record built over three native
 * collect313311 calls. Each call takes at most three int values. The seven int-valued fields (id,
 * eavTemplateId and five booleans as 1 or 0) therefore go 3, 3 and 1. The description and dates
 * ride in the first call, the key goes only in the last, and the property ids cached from
 * TimeRecordHistorySetup_ tell the store which column each slot fills.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for TimeRecordHistorySetup.
 */
public final class TimeRecordHistorySetupCursor extends Cursor<TimeRecordHistorySetup> {
    static final class Factory implements CursorFactory<TimeRecordHistorySetup> {
        @Override
        public Cursor<TimeRecordHistorySetup> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new TimeRecordHistorySetupCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * This is the same getter the entity info returns, so both agree on the key.
     */
    private static final TimeRecordHistorySetup_.TimeRecordHistorySetupIdGetter ID_GETTER = TimeRecordHistorySetup_.__ID_GETTER;

    /**
     * These are read once from TimeRecordHistorySetup_. For example, __ID_description is 2 and
     * __ID_eavTemplateId is 3, matching the local names __id2 and __id3 in put.
     */
    private final static int __ID_id = TimeRecordHistorySetup_.id.id;
    private final static int __ID_description = TimeRecordHistorySetup_.description.id;
    private final static int __ID_eavTemplateId = TimeRecordHistorySetup_.eavTemplateId.id;
    private final static int __ID_updatedAt = TimeRecordHistorySetup_.updatedAt.id;
    private final static int __ID_createdAt = TimeRecordHistorySetup_.createdAt.id;
    private final static int __ID_active = TimeRecordHistorySetup_.active.id;
    private final static int __ID_dirty = TimeRecordHistorySetup_.dirty.id;
    private final static int __ID_pendingDestroy = TimeRecordHistorySetup_.pendingDestroy.id;
    private final static int __ID_syncError = TimeRecordHistorySetup_.syncError.id;
    private final static int __ID_discard = TimeRecordHistorySetup_.discard.id;

    public TimeRecordHistorySetupCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TimeRecordHistorySetup_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TimeRecordHistorySetup entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(TimeRecordHistorySetup entity) {
        // A null field gets slot id 0, which marks the slot as unused and leaves the property out
        // of the record. The ternaries below read a value only when its id is non-zero, which
        // guards the null Date and Integer cases.
        String description = entity.getDescription();
        int __id2 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id4 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id5 = createdAt != null ? __ID_createdAt : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id3 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        // PUT_FLAG_FIRST opens the record with key 0, because only the completing call supplies
        // the key. Dates go into long slots as epoch milliseconds.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, 0, null,
                0, null, 0, null,
                __id4, __id4 != 0 ? updatedAt.getTime() : 0, __id5, __id5 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id3, __id3 != 0 ? eavTemplateId : 0, __ID_active, entity.getActive() ? 1 : 0,
                0, 0, 0, 0);

        // Flag 0 continues the same record, so this call belongs between the first and the
        // completing call.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                0, 0, 0, 0);

        // PUT_FLAG_COMPLETE closes the record under _id and returns the key actually stored, which
        // the store assigns when _id is 0.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the key back means a later put of the same object uses that key.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
