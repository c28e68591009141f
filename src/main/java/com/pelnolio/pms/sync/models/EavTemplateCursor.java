/*
 * Writes EavTemplate objects through an ObjectBox cursor bound to one transaction. Factory wraps
 * the native handle, and the static ints cache property ids from EavTemplate_. put fills one
 * record over three collect313311 calls, opening with PUT_FLAG_FIRST and closing with the key and
 * PUT_FLAG_COMPLETE. The key is _id, and put writes the returned key back; new and the
 * datasheetCategory object have no slot.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for EavTemplate.
 */
public final class EavTemplateCursor extends Cursor<EavTemplate> {
    static final class Factory implements CursorFactory<EavTemplate> {
        @Override
        public Cursor<EavTemplate> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EavTemplateCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Shared id getter, so getId returns the local key _id rather than the server id.
     */
    private static final EavTemplate_.EavTemplateIdGetter ID_GETTER = EavTemplate_.__ID_GETTER;

    private final static int __ID_id = EavTemplate_.id.id;
    private final static int __ID_title = EavTemplate_.title.id;
    private final static int __ID_templateType = EavTemplate_.templateType.id;
    private final static int __ID_visibleOnMobile = EavTemplate_.visibleOnMobile.id;
    private final static int __ID_datasheetCategoryId = EavTemplate_.datasheetCategoryId.id;
    private final static int __ID_disciplineId = EavTemplate_.disciplineId.id;
    private final static int __ID_updatedAt = EavTemplate_.updatedAt.id;
    private final static int __ID_createdAt = EavTemplate_.createdAt.id;
    private final static int __ID_active = EavTemplate_.active.id;
    private final static int __ID_dirty = EavTemplate_.dirty.id;
    private final static int __ID_pendingDestroy = EavTemplate_.pendingDestroy.id;
    private final static int __ID_syncError = EavTemplate_.syncError.id;
    private final static int __ID_discard = EavTemplate_.discard.id;

    public EavTemplateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EavTemplate_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EavTemplate entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(EavTemplate entity) {
        // A nullable value gets property id 0 when null, which leaves its slot out of the record;
        // dates are stored as epoch milliseconds.
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String templateType = entity.getTemplateType();
        int __id3 = templateType != null ? __ID_templateType : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id7 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id8 = createdAt != null ? __ID_createdAt : 0;
        Integer datasheetCategoryId = entity.getDatasheetCategoryId();
        int __id5 = datasheetCategoryId != null ? __ID_datasheetCategoryId : 0;
        // title and templateType take the first two string slots. The nine int values (id,
        // visibleOnMobile, both nullable ids and five flags) fill exactly three int slots per
        // call, so visibleOnMobile and datasheetCategoryId go in alongside id here.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id2, title, __id3, templateType,
                0, null, 0, null,
                __id7, __id7 != 0 ? updatedAt.getTime() : 0, __id8, __id8 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_visibleOnMobile, entity.getVisibleOnMobile() ? 1 : 0, __id5, __id5 != 0 ? datasheetCategoryId : 0,
                0, 0, 0, 0);

        // disciplineId goes in the second call, the first with a free int slot, behind the same
        // null check.
        Integer disciplineId = entity.getDisciplineId();
        int __id6 = disciplineId != null ? __ID_disciplineId : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id6, __id6 != 0 ? disciplineId : 0,
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, 0, 0);

        // Only this final call passes _id as the key. It returns the key the record was stored
        // under, which is a new one when _id is 0.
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
