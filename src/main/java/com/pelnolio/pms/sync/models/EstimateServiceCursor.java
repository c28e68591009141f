/*
 * Stores an EstimateService through one collect400000 call followed by seven collect313311 calls
 * on the native cursor, which together form one put opened by PUT_FLAG_FIRST and closed by
 * PUT_FLAG_COMPLETE with the entity's key. The first call carries the object-valued fields:
 * flexible columns, flexible comments and attachments, each turned into a database value by its
 * converter, and uuid as a string. The remaining calls carry dates, ints, booleans and doubles as
 * (property id, value) pairs. Pictures, signatures, location metadata and the JsonIgnore
 * references have no property id here and are not written.
 */
package com.pelnolio.pms.sync.models;

import com.pelnolio.pms.sync.storage.objectbox.converters.AttachmentConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleColumnsConverter;
import com.pelnolio.pms.sync.storage.objectbox.converters.FlexibleCommentsConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Cursor for EstimateService.
 */
public final class EstimateServiceCursor extends Cursor<EstimateService> {
    /**
     * The store calls this through EstimateService_'s cursor factory each time it opens a cursor
     * for this entity.
     */
    static final class Factory implements CursorFactory<EstimateService> {
        @Override
        public Cursor<EstimateService> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new EstimateServiceCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reads _id, the entity's key, for getId and for nothing else in this class.
     */
    private static final EstimateService_.EstimateServiceIdGetter ID_GETTER = EstimateService_.__ID_GETTER;

    /**
     * Each cursor owns its three converters. They are called only from put, and only for non-null
     * values.
     */
    private final AttachmentConverter attachmentConverter = new AttachmentConverter();
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();
    private final FlexibleCommentsConverter flexibleCommentsConverter = new FlexibleCommentsConverter();

    /**
     * Property ids copied from EstimateService_ when the class loads; the slot id passed for each
     * field is one of these or 0.
     */
    private final static int __ID_id = EstimateService_.id.id;
    private final static int __ID_scopeId = EstimateService_.scopeId.id;
    private final static int __ID_estimateId = EstimateService_.estimateId.id;
    private final static int __ID_crews = EstimateService_.crews.id;
    private final static int __ID_crewSize = EstimateService_.crewSize.id;
    private final static int __ID_contractServiceId = EstimateService_.contractServiceId.id;
    private final static int __ID_servicePackageId = EstimateService_.servicePackageId.id;
    private final static int __ID_disciplineId = EstimateService_.disciplineId.id;
    private final static int __ID_servicePriceId = EstimateService_.servicePriceId.id;
    private final static int __ID_factor = EstimateService_.factor.id;
    private final static int __ID_quantity = EstimateService_.quantity.id;
    private final static int __ID_workingHours = EstimateService_.workingHours.id;
    private final static int __ID_normHours = EstimateService_.normHours.id;
    private final static int __ID_teamTargetHours = EstimateService_.teamTargetHours.id;
    private final static int __ID_budgetTargetHours = EstimateService_.budgetTargetHours.id;
    private final static int __ID_eavTemplateId = EstimateService_.eavTemplateId.id;
    private final static int __ID_number = EstimateService_.number.id;
    private final static int __ID_updatedAt = EstimateService_.updatedAt.id;
    private final static int __ID_createdAt = EstimateService_.createdAt.id;
    private final static int __ID_active = EstimateService_.active.id;
    private final static int __ID_dirty = EstimateService_.dirty.id;
    private final static int __ID_pendingDestroy = EstimateService_.pendingDestroy.id;
    private final static int __ID_syncError = EstimateService_.syncError.id;
    private final static int __ID_discard = EstimateService_.discard.id;
    private final static int __ID_flexibleColumns = EstimateService_.flexibleColumns.id;
    private final static int __ID_flexibleComments = EstimateService_.flexibleComments.id;
    private final static int __ID_attachments = EstimateService_.attachments.id;
    private final static int __ID_isCommentable = EstimateService_.isCommentable.id;
    private final static int __ID_editable = EstimateService_.editable.id;
    private final static int __ID_copied = EstimateService_.copied.id;
    private final static int __ID_uuid = EstimateService_.uuid.id;
    private final static int __ID_draft = EstimateService_.draft.id;

    /**
     * Binds the cursor to EstimateService_.__INSTANCE, so the base class works from this entity's
     * property description.
     */
    public EstimateServiceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EstimateService_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EstimateService entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(EstimateService entity) {
        // A null map, list or uuid gets slot id 0, so its converter is skipped and nothing is
        // written for that field.
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id25 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        Map<String, String> flexibleComments = entity.getFlexibleComments();
        int __id26 = flexibleComments != null ? __ID_flexibleComments : 0;
        List<Attachment> attachments = entity.getAttachments();
        int __id27 = attachments != null ? __ID_attachments : 0;
        String uuid = entity.getUuid();
        int __id31 = uuid != null ? __ID_uuid : 0;
        // Opens the put. This call has no numeric slots, so every scalar follows in later calls.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id25, __id25 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null, __id26, __id26 != 0 ? flexibleCommentsConverter.convertToDatabaseValue(flexibleComments) : null,
                __id27, __id27 != 0 ? attachmentConverter.convertToDatabaseValue(attachments) : null, __id31, uuid);

        Date updatedAt = entity.getUpdatedAt();
        int __id18 = updatedAt != null ? __ID_updatedAt : 0;
        Date createdAt = entity.getCreatedAt();
        int __id19 = createdAt != null ? __ID_createdAt : 0;
        Integer estimateId = entity.getEstimateId();
        int __id3 = estimateId != null ? __ID_estimateId : 0;
        // Dates become epoch milliseconds. factor is a non-null Double and always fills this
        // call's double slot, while the nullable estimateId is unboxed only after its slot id is
        // checked.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id18, __id18 != 0 ? updatedAt.getTime() : 0, __id19, __id19 != 0 ? createdAt.getTime() : 0,
                0, 0, __ID_id, entity.getId(),
                __ID_scopeId, entity.getScopeId(), __id3, __id3 != 0 ? estimateId : 0,
                0, 0, __ID_factor, entity.getFactor());

        Integer crews = entity.getCrews();
        int __id4 = crews != null ? __ID_crews : 0;
        Integer crewSize = entity.getCrewSize();
        int __id5 = crewSize != null ? __ID_crewSize : 0;
        Double quantity = entity.getQuantity();
        int __id11 = quantity != null ? __ID_quantity : 0;
        // Each collect313311 call takes three int values and one double, so the nullable doubles
        // quantity, workingHours, normHours, teamTargetHours and budgetTargetHours go one per call
        // from here on. For example, a quantity of 2.5 is sent with __ID_quantity, and a null
        // quantity sends (0, 0).
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id4, __id4 != 0 ? crews : 0,
                __id5, __id5 != 0 ? crewSize : 0, __ID_contractServiceId, entity.getContractServiceId(),
                0, 0, __id11, __id11 != 0 ? quantity : 0);

        Integer servicePackageId = entity.getServicePackageId();
        int __id7 = servicePackageId != null ? __ID_servicePackageId : 0;
        Integer servicePriceId = entity.getServicePriceId();
        int __id9 = servicePriceId != null ? __ID_servicePriceId : 0;
        Double workingHours = entity.getWorkingHours();
        int __id12 = workingHours != null ? __ID_workingHours : 0;
        // A null servicePackageId or servicePriceId sends (0, 0), which skips the slot instead of
        // unboxing null. disciplineId is a plain int and is always written.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id7, __id7 != 0 ? servicePackageId : 0,
                __ID_disciplineId, entity.getDisciplineId(), __id9, __id9 != 0 ? servicePriceId : 0,
                0, 0, __id12, __id12 != 0 ? workingHours : 0);

        Integer eavTemplateId = entity.getEavTemplateId();
        int __id16 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        Integer number = entity.getNumber();
        int __id17 = number != null ? __ID_number : 0;
        Double normHours = entity.getNormHours();
        int __id13 = normHours != null ? __ID_normHours : 0;
        // active shares this call with eavTemplateId and number; booleans are stored as 1 or 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id16, __id16 != 0 ? eavTemplateId : 0,
                __id17, __id17 != 0 ? number : 0, __ID_active, entity.getActive() ? 1 : 0,
                0, 0, __id13, __id13 != 0 ? normHours : 0);

        Double teamTargetHours = entity.getTeamTargetHours();
        int __id14 = teamTargetHours != null ? __ID_teamTargetHours : 0;
        // dirty, pendingDestroy and syncError are primitive booleans, so they are written without
        // a null check.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0, __ID_syncError, entity.getSyncError() ? 1 : 0,
                0, 0, __id14, __id14 != 0 ? teamTargetHours : 0);

        Double budgetTargetHours = entity.getBudgetTargetHours();
        int __id15 = budgetTargetHours != null ? __ID_budgetTargetHours : 0;
        // discard, isCommentable and editable fill the int slots, and budgetTargetHours takes the
        // last double slot.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                __ID_isCommentable, entity.isCommentable() ? 1 : 0, __ID_editable, entity.getEditable() ? 1 : 0,
                0, 0, __id15, __id15 != 0 ? budgetTargetHours : 0);

        // Twenty int values at three per call need seven calls, so this closing call carries only
        // copied and draft, plus _id. A key of 0 makes the store assign one, any other value
        // replaces the record with that key, and the key used is returned.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_copied, entity.getCopied() ? 1 : 0,
                __ID_draft, entity.getDraft() ? 1 : 0, 0, 0,
                0, 0, 0, 0);

        // Storing the key on the entity links it to its record, so putting the same object again
        // updates that record.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
