/*
 * Writes Subarea objects into ObjectBox by streaming their fields through native collect calls
 * that together build one record. Each collect313311 call takes at most three int values. The
 * seven int-valued fields (id, areaId and five booleans stored as 1 or 0) are therefore spread 3,
 * 3 and 1 over three calls. The property ids cached from Subarea_ tell the store which column each
 * slot fills.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Subarea.
 */
public final class SubareaCursor extends Cursor<Subarea> {
    static final class Factory implements CursorFactory<Subarea> {
        @Override
        public Cursor<Subarea> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new SubareaCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * This is the same getter Subarea_ returns, so getId here and the entity info agree on the
     * key.
     */
    private static final Subarea_.SubareaIdGetter ID_GETTER = Subarea_.__ID_GETTER;

    /**
     * These are read once from Subarea_. For example, __ID_description is 3 and __ID_active is 6,
     * and the local names __id2 to __id5 in put match these numbers.
     */
    private final static int __ID_id = Subarea_.id.id;
    private final static int __ID_areaId = Subarea_.areaId.id;
    private final static int __ID_description = Subarea_.description.id;
    private final static int __ID_updatedAt = Subarea_.updatedAt.id;
    private final static int __ID_createdAt = Subarea_.createdAt.id;
    private final static int __ID_active = Subarea_.active.id;
    private final static int __ID_dirty = Subarea_.dirty.id;
    private final static int __ID_pendingDestroy = Subarea_.pendingDestroy.id;
    private final static int __ID_syncError = Subarea_.syncError.id;
    private final static int __ID_discard = Subarea_.discard.id;

    public SubareaCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Subarea_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Subarea entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Subarea entity) {
        // A null field gets slot id 0, which marks the slot as unused, so the property is left out
        // of the record instead of being written. The ternaries below read a value only when its
        // id is non-zero, which keeps a null Date from being dereferenced and a null Integer from
        // being unboxed.
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id4 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id5 = createdAt != null ? __ID_createdAt : 0;
        Integer areaId = entity.getAreaId();
        int __id2 = areaId != null ? __ID_areaId : 0;
        // PUT_FLAG_FIRST opens the record, and the key stays 0 because only the completing call
        // passes one. Dates go into long slots as epoch milliseconds from getTime().
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id3, description, 0, null,
                0, null, 0, null,
                __id4, __id4 != 0 ? updatedAt.getTime() : 0, __id5, __id5 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? areaId : 0, __ID_active, entity.getActive() ? 1 : 0,
                0, 0, 0, 0);

        // Flag 0 continues the same record, so this call has to come after the first call and
        // before the completing one.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                0, 0, 0, 0);

        // PUT_FLAG_COMPLETE closes the record under the key taken from _id and returns the key
        // actually stored. For an _id of 0, that is a key the store assigns.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the returned key back means a later put of the same object uses that key.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
