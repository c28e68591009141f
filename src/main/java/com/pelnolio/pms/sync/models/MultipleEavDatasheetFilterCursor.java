/*
 * Writes MultipleEavDatasheetFilter objects to the store. The factory creates one cursor per
 * transaction, and the static ints hold each property's model id from MultipleEavDatasheetFilter_.
 * put sends ten fields in three native calls, opened by PUT_FLAG_FIRST and closed by
 * PUT_FLAG_COMPLETE. It then stores the returned key on the filter.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for MultipleEavDatasheetFilter.
 */
public final class MultipleEavDatasheetFilterCursor extends Cursor<MultipleEavDatasheetFilter> {
    static final class Factory implements CursorFactory<MultipleEavDatasheetFilter> {
        @Override
        public Cursor<MultipleEavDatasheetFilter> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new MultipleEavDatasheetFilterCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Shared with MultipleEavDatasheetFilter_, so getId here reads the same _id that the store
     * uses as key.
     */
    private static final MultipleEavDatasheetFilter_.MultipleEavDatasheetFilterIdGetter ID_GETTER = MultipleEavDatasheetFilter_.__ID_GETTER;

    /**
     * Read once when the class loads, these ids tag each value in put, and they follow any change
     * made to the constants in MultipleEavDatasheetFilter_.
     */
    private final static int __ID_id = MultipleEavDatasheetFilter_.id.id;
    private final static int __ID_datasheetTemplateId = MultipleEavDatasheetFilter_.datasheetTemplateId.id;
    private final static int __ID_eavColumnId = MultipleEavDatasheetFilter_.eavColumnId.id;
    private final static int __ID_updatedAt = MultipleEavDatasheetFilter_.updatedAt.id;
    private final static int __ID_createdAt = MultipleEavDatasheetFilter_.createdAt.id;
    private final static int __ID_active = MultipleEavDatasheetFilter_.active.id;
    private final static int __ID_dirty = MultipleEavDatasheetFilter_.dirty.id;
    private final static int __ID_pendingDestroy = MultipleEavDatasheetFilter_.pendingDestroy.id;
    private final static int __ID_syncError = MultipleEavDatasheetFilter_.syncError.id;
    private final static int __ID_discard = MultipleEavDatasheetFilter_.discard.id;

    public MultipleEavDatasheetFilterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MultipleEavDatasheetFilter_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MultipleEavDatasheetFilter entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(MultipleEavDatasheetFilter entity) {
        Date updatedAt = entity.getUpdatedAt();
        // Only the two dates can be null. A null date gets property id 0 and is left out, and
        // getTime is called only when the id is nonzero.
        int __id4 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id5 = createdAt != null ? __ID_createdAt : 0;
        // No string slot is used. The dates take two long slots, and id, datasheetTemplateId and
        // eavColumnId fill the three int slots, so the booleans need further calls.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __id4, __id4 != 0 ? updatedAt.getTime() : 0, __id5, __id5 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_datasheetTemplateId, entity.getDatasheetTemplateId(), __ID_eavColumnId, entity.getEavColumnId(),
                0, 0, 0, 0);

        // Five booleans remain and only three int slots fit per call, so active, dirty and
        // pendingDestroy go here as 1 or 0, and syncError and discard go in the last call.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        // The key is get_id: 0 makes the store assign one, while a synced filter with id 40 is
        // stored under 40 because _id defaults to id.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, 0, 0,
                0, 0, 0, 0);

        // The assigned key is written back, so a following put of the same filter updates that
        // entry.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
