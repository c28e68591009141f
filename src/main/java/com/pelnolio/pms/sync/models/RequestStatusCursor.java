/*
 * Writes a RequestStatus into its ObjectBox box in two collect calls. The first opens the record
 * with the strings, both dates, the server id and two flags. The second adds the remaining flags,
 * passes the _id key and returns the key the box used. Column ids come from RequestStatus_.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for RequestStatus.
 */
public final class RequestStatusCursor extends Cursor<RequestStatus> {
    static final class Factory implements CursorFactory<RequestStatus> {
        @Override
        public Cursor<RequestStatus> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new RequestStatusCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final RequestStatus_.RequestStatusIdGetter ID_GETTER = RequestStatus_.__ID_GETTER;

    /**
     * Copied once from RequestStatus_. These numbers tell the box which column each collect slot
     * fills.
     */
    private final static int __ID_id = RequestStatus_.id.id;
    private final static int __ID_i18nId = RequestStatus_.i18nId.id;
    private final static int __ID_description = RequestStatus_.description.id;
    private final static int __ID_updatedAt = RequestStatus_.updatedAt.id;
    private final static int __ID_createdAt = RequestStatus_.createdAt.id;
    private final static int __ID_active = RequestStatus_.active.id;
    private final static int __ID_dirty = RequestStatus_.dirty.id;
    private final static int __ID_pendingDestroy = RequestStatus_.pendingDestroy.id;
    private final static int __ID_syncError = RequestStatus_.syncError.id;
    private final static int __ID_discard = RequestStatus_.discard.id;

    public RequestStatusCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RequestStatus_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RequestStatus entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(RequestStatus entity) {
        String i18nId = entity.getI18nId();
        // A null string sends property id 0, so its slot is skipped and the column is left unset.
        // i18nId and description take the first two string slots.
        int __id2 = i18nId != null ? __ID_i18nId : 0;
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id4 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id5 = createdAt != null ? __ID_createdAt : 0;
        // Dates travel as epoch milliseconds in the long slots and are checked for null before
        // getTime. The booleans in the int slots are always written as 1 or 0.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, i18nId, __id3, description,
                0, null, 0, null,
                __id4, __id4 != 0 ? updatedAt.getTime() : 0, __id5, __id5 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // Only this call passes the key and PUT_FLAG_COMPLETE. With key 0 the box assigns a new
        // key; otherwise it replaces the record stored under that key.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Written back so the object keeps its box key and a later put updates its record rather
        // than adding one.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
