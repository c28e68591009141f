/*
 * Writes a Discipline into its ObjectBox box in two native collect calls on one cursor handle. The
 * first, flagged PUT_FLAG_FIRST, carries description, both dates, id, active and dirty. The
 * second, flagged PUT_FLAG_COMPLETE and keyed by _id, carries the three remaining flags and
 * returns the stored key. That key is then written back into the entity. Property ids come from
 * Discipline_, and the id getter is the same instance it hands out.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Discipline.
 */
public final class DisciplineCursor extends Cursor<Discipline> {
    static final class Factory implements CursorFactory<Discipline> {
        @Override
        public Cursor<Discipline> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new DisciplineCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reads _id, the box key, rather than id.
     */
    private static final Discipline_.DisciplineIdGetter ID_GETTER = Discipline_.__ID_GETTER;

    private final static int __ID_id = Discipline_.id.id;
    private final static int __ID_description = Discipline_.description.id;
    private final static int __ID_updatedAt = Discipline_.updatedAt.id;
    private final static int __ID_createdAt = Discipline_.createdAt.id;
    private final static int __ID_active = Discipline_.active.id;
    private final static int __ID_dirty = Discipline_.dirty.id;
    private final static int __ID_pendingDestroy = Discipline_.pendingDestroy.id;
    private final static int __ID_syncError = Discipline_.syncError.id;
    private final static int __ID_discard = Discipline_.discard.id;

    public DisciplineCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Discipline_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Discipline entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Discipline entity) {
        // A null description or date is paired with property id 0, so it is skipped; dates are
        // written as epoch milliseconds and booleans as 1 or 0.
        String description = entity.getDescription();
        int __id2 = description != null ? __ID_description : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id3 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id4 = createdAt != null ? __ID_createdAt : 0;
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, 0, null,
                0, null, 0, null,
                __id3, __id3 != 0 ? updatedAt.getTime() : 0, __id4, __id4 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // With _id 0 the store picks a new key; with, say, 12 the record is written under key 12,
        // which set_id then stores back on the entity.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        entity.set_id(__assignedId);

        return __assignedId;
    }
}
