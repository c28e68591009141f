/*
 * Writes EavDatasheetAggregation objects through an ObjectBox cursor bound to one transaction.
 * Factory builds the cursor from the native handle, and the static ints cache each property id
 * from EavDatasheetAggregation_. put spreads the entity's fields over three collect313311 calls
 * that together form one record. The record key is _id, read through the id getter shared with the
 * metadata class, and put stores the key it receives back into the entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for EavDatasheetAggregation.
 */
public final class EavDatasheetAggregationCursor extends Cursor<EavDatasheetAggregation> {
    /**
     * Reached through EavDatasheetAggregation_.__CURSOR_FACTORY; it only wraps the transaction and
     * the native cursor handle.
     */
    static final class Factory implements CursorFactory<EavDatasheetAggregation> {
        @Override
        public Cursor<EavDatasheetAggregation> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EavDatasheetAggregationCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final EavDatasheetAggregation_.EavDatasheetAggregationIdGetter ID_GETTER = EavDatasheetAggregation_.__ID_GETTER;

    /**
     * Copied at class load, so they always equal the ids declared in EavDatasheetAggregation_, for
     * instance 2 for eavColumnId and 5 for updatedAt.
     */
    private final static int __ID_id = EavDatasheetAggregation_.id.id;
    private final static int __ID_eavColumnId = EavDatasheetAggregation_.eavColumnId.id;
    private final static int __ID_eavAggregationFunctionId = EavDatasheetAggregation_.eavAggregationFunctionId.id;
    private final static int __ID_datasheetTemplateId = EavDatasheetAggregation_.datasheetTemplateId.id;
    private final static int __ID_updatedAt = EavDatasheetAggregation_.updatedAt.id;
    private final static int __ID_createdAt = EavDatasheetAggregation_.createdAt.id;
    private final static int __ID_active = EavDatasheetAggregation_.active.id;
    private final static int __ID_dirty = EavDatasheetAggregation_.dirty.id;
    private final static int __ID_pendingDestroy = EavDatasheetAggregation_.pendingDestroy.id;
    private final static int __ID_syncError = EavDatasheetAggregation_.syncError.id;
    private final static int __ID_discard = EavDatasheetAggregation_.discard.id;

    public EavDatasheetAggregationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EavDatasheetAggregation_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EavDatasheetAggregation entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(EavDatasheetAggregation entity) {
        // A null value gets property id 0, which marks its slot as unused so it is left out of the
        // record rather than stored as 0; a date is stored as epoch milliseconds from getTime().
        Date updatedAt = entity.getUpdatedAt();
        int __id5 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id6 = createdAt != null ? __ID_createdAt : 0;
        Integer eavColumnId = entity.getEavColumnId();
        int __id2 = eavColumnId != null ? __ID_eavColumnId : 0;
        Integer eavAggregationFunctionId = entity.getEavAggregationFunctionId();
        int __id3 = eavAggregationFunctionId != null ? __ID_eavAggregationFunctionId : 0;
        // Each call carries three int slots. The nine int values here (id, two nullable
        // references, datasheetTemplateId and five booleans) fill exactly three calls, and
        // PUT_FLAG_FIRST starts the record.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __id5, __id5 != 0 ? updatedAt.getTime() : 0, __id6, __id6 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? eavColumnId : 0, __id3, __id3 != 0 ? eavAggregationFunctionId : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_datasheetTemplateId, entity.getDatasheetTemplateId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // Only this call passes the key and PUT_FLAG_COMPLETE, which finishes the record and
        // returns its key; with _id 0 ObjectBox assigns a new one.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Without this write-back, an entity that started at 0 would be inserted again on its next
        // put instead of updated.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
