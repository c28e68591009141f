/*
 * Writes Subproject objects into ObjectBox as one record built over four native collect calls. The
 * four nullable strings fill a collect400000 call, which takes four strings. The dates and seven
 * int-valued fields (id, projectId and five booleans as 1 or 0) then follow in three collect313311
 * calls, three ints at most per call. Only the first call carries PUT_FLAG_FIRST and only the last
 * carries PUT_FLAG_COMPLETE with the key.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Subproject.
 */
public final class SubprojectCursor extends Cursor<Subproject> {
    static final class Factory implements CursorFactory<Subproject> {
        @Override
        public Cursor<Subproject> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new SubprojectCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * This is the same getter Subproject_ exposes, so getId here matches the entity info's notion
     * of the key.
     */
    private static final Subproject_.SubprojectIdGetter ID_GETTER = Subproject_.__ID_GETTER;

    /**
     * These are read once from Subproject_. For example, __ID_progressType is 4 and __ID_updatedAt
     * is 7, matching the local names __id4 and __id7 in put.
     */
    private final static int __ID_id = Subproject_.id.id;
    private final static int __ID_projectId = Subproject_.projectId.id;
    private final static int __ID_description = Subproject_.description.id;
    private final static int __ID_progressType = Subproject_.progressType.id;
    private final static int __ID_scopeSchedule = Subproject_.scopeSchedule.id;
    private final static int __ID_progressSchedule = Subproject_.progressSchedule.id;
    private final static int __ID_updatedAt = Subproject_.updatedAt.id;
    private final static int __ID_createdAt = Subproject_.createdAt.id;
    private final static int __ID_active = Subproject_.active.id;
    private final static int __ID_dirty = Subproject_.dirty.id;
    private final static int __ID_pendingDestroy = Subproject_.pendingDestroy.id;
    private final static int __ID_syncError = Subproject_.syncError.id;
    private final static int __ID_discard = Subproject_.discard.id;

    public SubprojectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Subproject_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Subproject entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Subproject entity) {
        // A null string gets slot id 0, which marks the slot as unused, so that property is
        // skipped instead of being written.
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        String progressType = entity.getProgressType();
        int __id4 = progressType != null ? __ID_progressType : 0;
        String scopeSchedule = entity.getScopeSchedule();
        int __id5 = scopeSchedule != null ? __ID_scopeSchedule : 0;
        String progressSchedule = entity.getProgressSchedule();
        int __id6 = progressSchedule != null ? __ID_progressSchedule : 0;
        // This call opens the record with PUT_FLAG_FIRST and carries only the four strings, in the
        // four string slots this method takes.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, description, __id4, progressType,
                __id5, scopeSchedule, __id6, progressSchedule);

        // The same rule applies to dates and projectId: the ternaries read a value only when its
        // id is non-zero, so a null Date is never dereferenced and a null Integer is never
        // unboxed.
        Date updatedAt = entity.getUpdatedAt();
        int __id7 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id8 = createdAt != null ? __ID_createdAt : 0;
        Integer projectId = entity.getProjectId();
        int __id2 = projectId != null ? __ID_projectId : 0;
        // Flag 0 continues the record that the string call opened. Dates go as epoch milliseconds,
        // and id, projectId and active take the three int slots.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id7, __id7 != 0 ? updatedAt.getTime() : 0, __id8, __id8 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? projectId : 0, __ID_active, entity.getActive() ? 1 : 0,
                0, 0, 0, 0);

        // dirty, pendingDestroy and syncError take the next three int slots as 1 or 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                0, 0, 0, 0);

        // discard is the last int value, so this call closes the record with PUT_FLAG_COMPLETE
        // under the key from _id. It returns the key actually stored, which the store assigns when
        // _id is 0.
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
