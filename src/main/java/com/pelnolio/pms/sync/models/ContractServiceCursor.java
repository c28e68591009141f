/*
 * Writes ContractService objects into their box. put needs four native calls: collect400000 opens
 * the put with the four strings, including flexibleColumns converted to a string; two
 * collect313311 calls with no flags add the dates, id, disciplineId and the boolean flags; and the
 * last, flagged complete, adds discard, passes the key from get_id and returns the assigned key.
 * The calls must stay in this order, since only the first is flagged PUT_FLAG_FIRST and only the
 * last carries the key.
 */
package com.pelnolio.pms.sync.models;

import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleColumnsConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;
import java.util.Map;

/**
 * Cursor for ContractService.
 */
public final class ContractServiceCursor extends Cursor<ContractService> {
    static final class Factory implements CursorFactory<ContractService> {
        @Override
        public Cursor<ContractService> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ContractServiceCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final ContractService_.ContractServiceIdGetter ID_GETTER = ContractService_.__ID_GETTER;

    /**
     * One converter per cursor; put uses it to turn the flexibleColumns map into the stored
     * string.
     */
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();

    /**
     * Property ids declared in ContractService_; put sends 0 in place of one when its value is
     * null.
     */
    private final static int __ID_id = ContractService_.id.id;
    private final static int __ID_disciplineId = ContractService_.disciplineId.id;
    private final static int __ID_description = ContractService_.description.id;
    private final static int __ID_code = ContractService_.code.id;
    private final static int __ID_unit = ContractService_.unit.id;
    private final static int __ID_flexibleColumns = ContractService_.flexibleColumns.id;
    private final static int __ID_updatedAt = ContractService_.updatedAt.id;
    private final static int __ID_createdAt = ContractService_.createdAt.id;
    private final static int __ID_active = ContractService_.active.id;
    private final static int __ID_dirty = ContractService_.dirty.id;
    private final static int __ID_pendingDestroy = ContractService_.pendingDestroy.id;
    private final static int __ID_syncError = ContractService_.syncError.id;
    private final static int __ID_discard = ContractService_.discard.id;

    public ContractServiceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ContractService_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ContractService entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ContractService entity) {
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        String code = entity.getCode();
        int __id4 = code != null ? __ID_code : 0;
        String unit = entity.getUnit();
        int __id5 = unit != null ? __ID_unit : 0;
        // An empty map is still non-null, so it goes through the converter and is stored; only a
        // null map is skipped.
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id6 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        // Fills this call's four string slots, and the conversion runs only for a non-null map.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, description, __id4, code,
                __id5, unit, __id6, __id6 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null);

        // Dates go as epoch milliseconds; a null date is sent as id 0 with value 0 and getTime is
        // not called.
        Date updatedAt = entity.getUpdatedAt();
        int __id7 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id8 = createdAt != null ? __ID_createdAt : 0;
        // Flag 0 marks a middle call that neither opens nor completes the put. Booleans go as 1 or
        // 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id7, __id7 != 0 ? updatedAt.getTime() : 0, __id8, __id8 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_disciplineId, entity.getDisciplineId(), __ID_active, entity.getActive() ? 1 : 0,
                0, 0, 0, 0);

        // Continues with dirty, pendingDestroy and syncError; the new flag is never written.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                0, 0, 0, 0);

        // The key from get_id defaults to id, so a service with id 12 is stored under 12; the
        // returned key is then written back to the entity.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        entity.set_id(__assignedId);

        return __assignedId;
    }
}
