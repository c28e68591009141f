/*
 * Writes Formula objects into ObjectBox. Formula_ hands out the Factory, and each cursor caches
 * the property ids from Formula_ so that put can tag every value with its column. put splits the
 * fields over four native collect calls that run in order: the first opens the record, the two
 * middle calls add values, and the last completes it under the entity's _id. The returned key is
 * then stored back into the entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for Formula.
 */
public final class FormulaCursor extends Cursor<Formula> {
    static final class Factory implements CursorFactory<Formula> {
        @Override
        public Cursor<Formula> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new FormulaCursor(tx, cursor, boxStoreForEntities);
        }
    }

    private static final Formula_.FormulaIdGetter ID_GETTER = Formula_.__ID_GETTER;

    private final static int __ID_id = Formula_.id.id;
    private final static int __ID_description = Formula_.description.id;
    private final static int __ID_name = Formula_.name.id;
    private final static int __ID_equation = Formula_.equation.id;
    private final static int __ID_eavColumnId = Formula_.eavColumnId.id;
    private final static int __ID_eavTemplateId = Formula_.eavTemplateId.id;
    private final static int __ID_eavColumnField = Formula_.eavColumnField.id;
    private final static int __ID_category = Formula_.category.id;
    private final static int __ID_updatedAt = Formula_.updatedAt.id;
    private final static int __ID_createdAt = Formula_.createdAt.id;
    private final static int __ID_active = Formula_.active.id;
    private final static int __ID_dirty = Formula_.dirty.id;
    private final static int __ID_pendingDestroy = Formula_.pendingDestroy.id;
    private final static int __ID_syncError = Formula_.syncError.id;
    private final static int __ID_discard = Formula_.discard.id;

    public FormulaCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Formula_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Formula entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Formula entity) {
        String description = entity.getDescription();
        int __id2 = description != null ? __ID_description : 0;
        String name = entity.getName();
        int __id3 = name != null ? __ID_name : 0;
        String equation = entity.getEquation();
        // equation is non-null in Formula, so this check always picks __ID_equation, and an empty
        // equation is stored as an empty string.
        int __id4 = equation != null ? __ID_equation : 0;
        String eavColumnField = entity.getEavColumnField();
        int __id7 = eavColumnField != null ? __ID_eavColumnField : 0;
        // collect400000 offers four string slots, so it carries four of the five strings, and
        // category goes into the next call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, description, __id3, name,
                __id4, equation, __id7, eavColumnField);

        String category = entity.getCategory();
        int __id8 = category != null ? __ID_category : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id9 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id10 = createdAt != null ? __ID_createdAt : 0;
        // When eavColumnId or eavTemplateId is null, its slot id is 0, and the ternaries in the
        // call below then choose 0 instead of unboxing the null Integer.
        Integer eavColumnId = entity.getEavColumnId();
        int __id5 = eavColumnId != null ? __ID_eavColumnId : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id6 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        // Each collect313311 call offers three string, one byte-array, three long, three int, one
        // float and one double slot. The eight int-sized values are id, the two EAV ids and five
        // booleans written as 1 or 0. At three per call they need three calls, and the dates
        // travel as epoch milliseconds in long slots.
        collect313311(cursor, 0, 0,
                __id8, category, 0, null,
                0, null, 0, null,
                __id9, __id9 != 0 ? updatedAt.getTime() : 0, __id10, __id10 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __id5, __id5 != 0 ? eavColumnId : 0, __id6, __id6 != 0 ? eavTemplateId : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_active, entity.getActive() ? 1 : 0,
                __ID_dirty, entity.getDirty() ? 1 : 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                0, 0, 0, 0);

        // The closing call passes _id as the key: 0 makes the store assign a new key, and any
        // other value writes the record under that key.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                __ID_discard, entity.getDiscard() ? 1 : 0, 0, 0,
                0, 0, 0, 0);

        // Storing the key on the entity makes a later put of the same object update its record
        // rather than add another.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
