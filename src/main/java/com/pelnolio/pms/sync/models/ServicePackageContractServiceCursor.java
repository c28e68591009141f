/*
 * Writes ServicePackageContractService objects into ObjectBox as one record assembled over three
 * collect313311 calls, using property ids cached from ServicePackageContractService_. put opens
 * the record with PUT_FLAG_FIRST and adds fields in the middle call. The last call, carrying
 * PUT_FLAG_COMPLETE and the entity's _id, stores the record and returns the id that is then
 * written back onto the entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for ServicePackageContractService.
 */
public final class ServicePackageContractServiceCursor extends Cursor<ServicePackageContractService> {
    /**
     * The store calls this for each transaction that needs a cursor of this type.
     */
    static final class Factory implements CursorFactory<ServicePackageContractService> {
        @Override
        public Cursor<ServicePackageContractService> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ServicePackageContractServiceCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reads _id, which is the store key, not the id field.
     */
    private static final ServicePackageContractService_.ServicePackageContractServiceIdGetter ID_GETTER = ServicePackageContractService_.__ID_GETTER;

    /**
     * Cached ids, such as the 2 that ServicePackageContractService_ gives servicePackageId. No
     * property here has id 0, which lets put use 0 to mark a skipped slot.
     */
    private final static int __ID_id = ServicePackageContractService_.id.id;
    private final static int __ID_servicePackageId = ServicePackageContractService_.servicePackageId.id;
    private final static int __ID_contractServiceId = ServicePackageContractService_.contractServiceId.id;
    private final static int __ID_quantity = ServicePackageContractService_.quantity.id;
    private final static int __ID_updatedAt = ServicePackageContractService_.updatedAt.id;
    private final static int __ID_createdAt = ServicePackageContractService_.createdAt.id;
    private final static int __ID_active = ServicePackageContractService_.active.id;
    private final static int __ID_dirty = ServicePackageContractService_.dirty.id;
    private final static int __ID_pendingDestroy = ServicePackageContractService_.pendingDestroy.id;
    private final static int __ID_syncError = ServicePackageContractService_.syncError.id;
    private final static int __ID_discard = ServicePackageContractService_.discard.id;

    public ServicePackageContractServiceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ServicePackageContractService_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ServicePackageContractService entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ServicePackageContractService entity) {
        // Nullable fields pick their id or 0. A 0 id drops the slot, so a null date,
        // servicePackageId or quantity is not written, and the same test keeps getTime and
        // unboxing away from null.
        Date updatedAt = entity.getUpdatedAt();
        int __id5 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id6 = createdAt != null ? __ID_createdAt : 0;
        Integer servicePackageId = entity.getServicePackageId();
        int __id2 = servicePackageId != null ? __ID_servicePackageId : 0;
        Double quantity = entity.getQuantity();
        int __id4 = quantity != null ? __ID_quantity : 0;
        // The three int slots of this first call hold id, servicePackageId and contractServiceId;
        // contractServiceId is not nullable and is always written. Dates go into the long slots as
        // epoch milliseconds, and quantity takes the single double slot.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                0, null, 0, null,
                0, null, 0, null,
                __id5, __id5 != 0 ? updatedAt.getTime() : 0, __id6, __id6 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id2, __id2 != 0 ? servicePackageId : 0, __ID_contractServiceId, entity.getContractServiceId(),
                0, 0, __id4, __id4 != 0 ? quantity : 0);

        // Booleans use int slots as 1 or 0 and are always written. With three int slots per call,
        // the five booleans need this call and the next.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        // Only this call passes a real key and PUT_FLAG_COMPLETE, and an _id of 0 makes the store
        // assign a new id. The entity has no property for new, so put never writes it.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, 0, 0,
                0, 0, 0, 0);

        // Keeps the object tied to its record, so that a second put updates the record rather than
        // adding one.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
