/*
 * Writes an Employee into the ObjectBox store by passing its fields to the native cursor in four
 * collect313311 calls that together form one put. The first call carries PUT_FLAG_FIRST, and the
 * last carries PUT_FLAG_COMPLETE plus the entity's key; only that last call returns the key. After
 * the flags, the arguments come as (property id, value) pairs, and a pair whose id is 0 is
 * skipped. The store gets instances through Factory, registered as Employee_.__CURSOR_FACTORY.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Employee.
 */
public final class EmployeeCursor extends Cursor<Employee> {
    static final class Factory implements CursorFactory<Employee> {
        @Override
        public Cursor<Employee> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EmployeeCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final Employee_.EmployeeIdGetter ID_GETTER = Employee_.__ID_GETTER;

    /**
     * Property ids copied once from Employee_ when the class loads, so they match the entity
     * description.
     */
    private final static int __ID_id = Employee_.id.id;
    private final static int __ID_name = Employee_.name.id;
    private final static int __ID_title = Employee_.title.id;
    private final static int __ID_fullName = Employee_.fullName.id;
    private final static int __ID_requestResponsible = Employee_.requestResponsible.id;
    private final static int __ID_scopeResponsible = Employee_.scopeResponsible.id;
    private final static int __ID_progressResponsible = Employee_.progressResponsible.id;
    private final static int __ID_inspectionResponsible = Employee_.inspectionResponsible.id;
    private final static int __ID_updatedAt = Employee_.updatedAt.id;
    private final static int __ID_createdAt = Employee_.createdAt.id;
    private final static int __ID_active = Employee_.active.id;
    private final static int __ID_dirty = Employee_.dirty.id;
    private final static int __ID_pendingDestroy = Employee_.pendingDestroy.id;
    private final static int __ID_syncError = Employee_.syncError.id;
    private final static int __ID_discard = Employee_.discard.id;

    public EmployeeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Employee_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Employee entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Employee entity) {
        // For each nullable field the slot id becomes 0 when the value is null, so a null name,
        // title, fullName or date is left out of the record rather than written.
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String title = entity.getTitle();
        int __id3 = title != null ? __ID_title : 0;
        String fullName = entity.getFullName();
        int __id4 = fullName != null ? __ID_fullName : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id9 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id10 = createdAt != null ? __ID_createdAt : 0;
        // Dates go into long slots as epoch milliseconds, and getTime is reached only when the
        // slot id is non-zero, so a null date is never dereferenced. Booleans go into int slots as
        // 1 or 0. Each call holds three int slots, so id and the nine flags take four calls.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, name, __id3, title,
                __id4, fullName, 0, null,
                __id9, __id9 != 0 ? updatedAt.getTime() : 0, __id10, __id10 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_requestResponsible, entity.getRequestResponsible() ? 1 : 0, __ID_scopeResponsible, entity.getScopeResponsible() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_progressResponsible, entity.getProgressResponsible() ? 1 : 0,
                __ID_inspectionResponsible, entity.getInspectionResponsible() ? 1 : 0, __ID_active, entity.getActive() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                0, 0, 0, 0);

        // A key of 0 asks the store for a new one. A non-zero key, such as the server id copied
        // into _id by default, writes over the record stored under it.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the returned key back makes the next put of this same object update its record
        // instead of adding another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
