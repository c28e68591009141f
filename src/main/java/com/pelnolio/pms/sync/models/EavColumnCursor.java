/*
 * Writes an EavColumn into an ObjectBox store by passing its fields to the native cursor as
 * property-id/value pairs, in a fixed sequence of collect calls. The static ids come from the
 * EavColumn_ property table, and the cursor is built through the nested Factory. put opens the
 * record with the first call and adds strings, dates, integers, the double and the booleans in the
 * middle calls. The last call carries the object's key and returns the id the store assigned,
 * which is written back onto the entity.
 */
package com.pelnolio.pms.sync.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for EavColumn.
 */
public final class EavColumnCursor extends Cursor<EavColumn> {
    /**
     * Resolves the key from _id through EavColumn_, not from the int id field.
     */
    private final static EavColumn_.EavColumnIdGetter ID_GETTER = EavColumn_.__ID_GETTER;
    /**
     * Each constant is a property id (the third Property constructor argument), not an ordinal;
     * for example isDynamicDrop resolves to 30 and mandatory to 31.
     */
    private final static int __ID_id = EavColumn_.id.id;
    private final static int __ID_position = EavColumn_.position.id;
    private final static int __ID_commentAllowed = EavColumn_.commentAllowed.id;
    private final static int __ID_information = EavColumn_.information.id;
    private final static int __ID_title = EavColumn_.title.id;
    private final static int __ID_description = EavColumn_.description.id;
    private final static int __ID_required = EavColumn_.required.id;
    private final static int __ID_unique = EavColumn_.unique.id;
    private final static int __ID_defaultValue = EavColumn_.defaultValue.id;
    private final static int __ID_columnTypeId = EavColumn_.columnTypeId.id;
    private final static int __ID_tag = EavColumn_.tag.id;
    private final static int __ID_metadata = EavColumn_.metadata.id;
    private final static int __ID_eavSectionId = EavColumn_.eavSectionId.id;
    private final static int __ID_eavTemplateId = EavColumn_.eavTemplateId.id;
    private final static int __ID_visibleOnMobile = EavColumn_.visibleOnMobile.id;
    private final static int __ID_matrixId = EavColumn_.matrixId.id;
    private final static int __ID_formulaId = EavColumn_.formulaId.id;
    private final static int __ID_previewOnMobile = EavColumn_.previewOnMobile.id;
    private final static int __ID_numberOfDigits = EavColumn_.numberOfDigits.id;
    private final static int __ID_isDynamicDrop = EavColumn_.isDynamicDrop.id;
    private final static int __ID_updatedAt = EavColumn_.updatedAt.id;
    private final static int __ID_createdAt = EavColumn_.createdAt.id;
    private final static int __ID_active = EavColumn_.active.id;
    private final static int __ID_dirty = EavColumn_.dirty.id;
    private final static int __ID_pendingDestroy = EavColumn_.pendingDestroy.id;
    private final static int __ID_syncError = EavColumn_.syncError.id;
    private final static int __ID_discard = EavColumn_.discard.id;
    private final static int __ID_mandatory = EavColumn_.mandatory.id;

    /**
     * Binding to EavColumn_.__INSTANCE gives the base cursor the entity's property layout; tx and
     * cursor are the transaction and native handle from the store.
     */
    public EavColumnCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EavColumn_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EavColumn entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes all 28 non-key properties across five collect calls; the first must carry
     * PUT_FLAG_FIRST and the last PUT_FLAG_COMPLETE, so the calls cannot be reordered or dropped.
     */
    @Override
    public final long put(EavColumn entity) {
        // A null string gets property id 0, which makes its slot be skipped, so nothing is written
        // for it rather than an empty string.
        String information = entity.getInformation();
        int __id3 = information != null ? __ID_information : 0;
        String title = entity.getTitle();
        int __id4 = title != null ? __ID_title : 0;
        String description = entity.getDescription();
        int __id5 = description != null ? __ID_description : 0;
        String defaultValue = entity.getDefaultValue();
        int __id9 = defaultValue != null ? __ID_defaultValue : 0;

        // Key 0 here because the key is only passed on the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, information, __id4, title, __id5, description, __id9, defaultValue);

        String tag = entity.getTag();
        int __id11 = tag != null ? __ID_tag : 0;
        String metadata = entity.getMetadata();
        int __id12 = metadata != null ? __ID_metadata : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id20 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id21 = createdAt != null ? __ID_createdAt : 0;
        // Nullable Integer ids follow the same 0-means-absent rule.
        Integer columnTypeId = entity.getColumnTypeId();
        int __id10 = columnTypeId != null ? __ID_columnTypeId : 0;
        Integer eavSectionId = entity.getEavSectionId();
        int __id13 = eavSectionId != null ? __ID_eavSectionId : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id14 = eavTemplateId != null ? __ID_eavTemplateId : 0;

        // Unused slots are filled with id 0. Dates go in as epoch milliseconds from getTime, while
        // a null updatedAt sends id 0 and value 0. Each Integer is unboxed only when its id is
        // nonzero, so a null never throws. The int id is stored as an ordinary property beside the
        // long _id key.
        collect313311(cursor, 0, 0,
                __id11, tag, __id12, metadata, 0, null, 0, null,
                __id20, __id20 != 0 ? updatedAt.getTime() : 0, __id21, __id21 != 0 ? createdAt.getTime() : 0,
                __ID_id, entity.getId(), __id10, __id10 != 0 ? columnTypeId : 0,
                __id13, __id13 != 0 ? eavSectionId : 0, __id14, __id14 != 0 ? eavTemplateId : 0,
                0, 0, __ID_position, entity.getPosition());

        Integer matrixId = entity.getMatrixId();
        int __id16 = matrixId != null ? __ID_matrixId : 0;
        Integer formulaId = entity.getFormulaId();
        int __id17 = formulaId != null ? __ID_formulaId : 0;
        // The short-circuit && checks the id first, so a null Boolean is never unboxed and is
        // stored as absent rather than false.
        Boolean commentAllowed = entity.isCommentAllowed();
        int __id1 = commentAllowed != null ? __ID_commentAllowed : 0;
        Boolean required = entity.isRequired();
        int __id7 = required != null ? __ID_required : 0;
        Boolean unique = entity.getUnique();
        int __id8 = unique != null ? __ID_unique : 0;

        // numberOfDigits is a primitive int, so it is always written, even when 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id16, __id16 != 0 ? matrixId : 0, __id17, __id17 != 0 ? formulaId : 0,
                __ID_numberOfDigits, entity.getNumberOfDigits(),
                __id1, __id1 != 0 && commentAllowed ? 1 : 0,
                __id7, __id7 != 0 && required ? 1 : 0,
                __id8, __id8 != 0 && unique ? 1 : 0,
                0, 0, 0, 0);

        Boolean visibleOnMobile = entity.isVisibleOnMobile();
        int __id15 = visibleOnMobile != null ? __ID_visibleOnMobile : 0;
        Boolean previewOnMobile = entity.isPreviewOnMobile();
        int __id18 = previewOnMobile != null ? __ID_previewOnMobile : 0;
        Boolean isDynamicDrop = entity.isDynamicDrop();
        int __id19 = isDynamicDrop != null ? __ID_isDynamicDrop : 0;

        // active, dirty and pendingDestroy are primitive and written unconditionally as 1 or 0,
        // unlike the three nullable mobile flags.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id15, __id15 != 0 && visibleOnMobile ? 1 : 0, __id18, __id18 != 0 && previewOnMobile ? 1 : 0,
                __id19, __id19 != 0 && isDynamicDrop ? 1 : 0,
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, 0, 0, 0, 0);

        // Passes the current _id as the key; an _id of 0 lets the store assign a new one,
        // otherwise that object is overwritten.
        long __assignedId = collect004000(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                __ID_mandatory, entity.getMandatory() ? 1 : 0, 0, 0);
        // Storing the assigned id back makes a later put of this instance update the same record
        // instead of inserting another.
        entity.set_id(__assignedId);
        return __assignedId;
    }


    /**
     * Builds this cursor from the transaction and native handle the store supplies;
     * EavColumn_.__CURSOR_FACTORY holds the instance.
     */
    static final class Factory implements CursorFactory<EavColumn> {
        @Override
        public Cursor<EavColumn> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EavColumnCursor(tx, cursor, boxStore);
        }
    }
}
