/*
 * Writes a Project into its ObjectBox box as a chain of two collect calls. The first call opens
 * the record with the strings, dates, server id and first flags. The second adds the remaining
 * flags under the entity's _id key and returns the key the box used. Column ids come from
 * Project_.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Project.
 */
public final class ProjectCursor extends Cursor<Project> {
    static final class Factory implements CursorFactory<Project> {
        @Override
        public Cursor<Project> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ProjectCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final Project_.ProjectIdGetter ID_GETTER = Project_.__ID_GETTER;

    /**
     * Read once from Project_, so each put passes column ids without lookups. An id of 0 in a slot
     * means that slot is unused.
     */
    private final static int __ID_id = Project_.id.id;
    private final static int __ID_description = Project_.description.id;
    private final static int __ID_updatedAt = Project_.updatedAt.id;
    private final static int __ID_createdAt = Project_.createdAt.id;
    private final static int __ID_active = Project_.active.id;
    private final static int __ID_dirty = Project_.dirty.id;
    private final static int __ID_pendingDestroy = Project_.pendingDestroy.id;
    private final static int __ID_syncError = Project_.syncError.id;
    private final static int __ID_discard = Project_.discard.id;

    public ProjectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Project_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Project entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Project entity) {
        String description = entity.getDescription();
        // A null value sends property id 0, which leaves the column unset rather than storing an
        // empty string. Dates below go as epoch milliseconds, and only when they are present.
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

        // Only this last call passes the key and PUT_FLAG_COMPLETE. A key of 0 makes the box
        // assign a new one; any other key replaces the record stored under it.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        // Writing the key back makes a second put of the same object update its record instead of
        // adding another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
