/*
 * Writes a ProgressService entity into an ObjectBox store by spreading its properties over a chain
 * of native collect calls on one cursor. Property ids are read once from ProgressService_ into
 * static constants. Three converter instances turn the map and list fields into values for string
 * slots. The put method must send the chain in a fixed order: the first call carries
 * PUT_FLAG_FIRST, the middle calls carry no flag, and only the last carries PUT_FLAG_COMPLETE with
 * the entity's current key. That last call returns the stored ID, which is then written back into
 * the entity.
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
 * Cursor for ProgressService.
 */
public final class ProgressServiceCursor extends Cursor<ProgressService> {
    /**
     * Builds a ProgressServiceCursor over the transaction, native cursor handle and store it is
     * given, so the store can get a cursor for this entity type.
     */
    static final class Factory implements CursorFactory<ProgressService> {
        @Override
        public Cursor<ProgressService> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ProgressServiceCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Static, so one id getter is shared by every cursor instance that getId runs on.
     */
    private static final ProgressService_.ProgressServiceIdGetter ID_GETTER = ProgressService_.__ID_GETTER;

    /**
     * Each cursor gets its own converters. put calls them only when the matching field is
     * non-null, so this class never hands them null.
     */
    private final AttachmentConverter attachmentConverter = new AttachmentConverter();
    private final FlexibleColumnsConverter flexibleColumnsConverter = new FlexibleColumnsConverter();
    private final FlexibleCommentsConverter flexibleCommentsConverter = new FlexibleCommentsConverter();

    /**
     * Property ids from ProgressService_, copied into constants when the class loads. put passes
     * them as slot ids, and it uses 0 to mean an unused slot, so a property's value is only
     * written when its real id is passed.
     */
    private final static int __ID_id = ProgressService_.id.id;
    private final static int __ID_progressId = ProgressService_.progressId.id;
    private final static int __ID_estimateServiceId = ProgressService_.estimateServiceId.id;
    private final static int __ID_responsibleId = ProgressService_.responsibleId.id;
    private final static int __ID_startDate = ProgressService_.startDate.id;
    private final static int __ID_endDate = ProgressService_.endDate.id;
    private final static int __ID_progressServiceStatusId = ProgressService_.progressServiceStatusId.id;
    private final static int __ID_pendingCancel = ProgressService_.pendingCancel.id;
    private final static int __ID_pendingComplete = ProgressService_.pendingComplete.id;
    private final static int __ID_isExtra = ProgressService_.isExtra.id;
    private final static int __ID_crews = ProgressService_.crews.id;
    private final static int __ID_crewSize = ProgressService_.crewSize.id;
    private final static int __ID_contractServiceId = ProgressService_.contractServiceId.id;
    private final static int __ID_servicePackageId = ProgressService_.servicePackageId.id;
    private final static int __ID_disciplineId = ProgressService_.disciplineId.id;
    private final static int __ID_servicePriceId = ProgressService_.servicePriceId.id;
    private final static int __ID_factor = ProgressService_.factor.id;
    private final static int __ID_quantity = ProgressService_.quantity.id;
    private final static int __ID_workingHours = ProgressService_.workingHours.id;
    private final static int __ID_normHours = ProgressService_.normHours.id;
    private final static int __ID_teamTargetHours = ProgressService_.teamTargetHours.id;
    private final static int __ID_budgetTargetHours = ProgressService_.budgetTargetHours.id;
    private final static int __ID_eavTemplateId = ProgressService_.eavTemplateId.id;
    private final static int __ID_number = ProgressService_.number.id;
    private final static int __ID_updatedAt = ProgressService_.updatedAt.id;
    private final static int __ID_createdAt = ProgressService_.createdAt.id;
    private final static int __ID_active = ProgressService_.active.id;
    private final static int __ID_dirty = ProgressService_.dirty.id;
    private final static int __ID_pendingDestroy = ProgressService_.pendingDestroy.id;
    private final static int __ID_syncError = ProgressService_.syncError.id;
    private final static int __ID_discard = ProgressService_.discard.id;
    private final static int __ID_flexibleColumns = ProgressService_.flexibleColumns.id;
    private final static int __ID_flexibleComments = ProgressService_.flexibleComments.id;
    private final static int __ID_attachments = ProgressService_.attachments.id;
    private final static int __ID_isCommentable = ProgressService_.isCommentable.id;
    private final static int __ID_editable = ProgressService_.editable.id;
    private final static int __ID_copied = ProgressService_.copied.id;
    private final static int __ID_uuid = ProgressService_.uuid.id;
    private final static int __ID_draft = ProgressService_.draft.id;

    /**
     * Hands ProgressService_.__INSTANCE to the base class as the entity's metadata.
     */
    public ProgressServiceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProgressService_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ProgressService entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ProgressService entity) {
        // Each nullable field is read once into a local, and its slot id drops to 0 when the value
        // is null. A 0 id leaves that slot unused, so a null stays absent instead of being written
        // as 0 or an empty value. The same ternaries keep the converter, getTime and unboxing from
        // running on null.
        Map<String, Object> flexibleColumns = entity.getFlexibleColumns();
        int __id32 = flexibleColumns != null ? __ID_flexibleColumns : 0;
        Map<String, String> flexibleComments = entity.getFlexibleComments();
        int __id33 = flexibleComments != null ? __ID_flexibleComments : 0;
        List<Attachment> attachments = entity.getAttachments();
        int __id34 = attachments != null ? __ID_attachments : 0;
        String uuid = entity.getUuid();
        int __id38 = uuid != null ? __ID_uuid : 0;
        // Opens the write with PUT_FLAG_FIRST and key 0. collect400000 takes four string slots,
        // used for the three converted fields and uuid. Example: with attachments null and uuid
        // set, the third pair is (0, null) and the fourth is (__ID_uuid, uuid).
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id32, __id32 != 0 ? flexibleColumnsConverter.convertToDatabaseValue(flexibleColumns) : null, __id33, __id33 != 0 ? flexibleCommentsConverter.convertToDatabaseValue(flexibleComments) : null,
                __id34, __id34 != 0 ? attachmentConverter.convertToDatabaseValue(attachments) : null, __id38, uuid);

        // Each collect313311 call has three string, one byte-array, three long, three int, one
        // float and one double slot. The six double-valued properties (factor, quantity,
        // workingHours, normHours, teamTargetHours, budgetTargetHours) therefore need six calls on
        // their own. Dates go into long slots as epoch milliseconds from getTime.
        Date startDate = entity.getStartDate();
        int __id5 = startDate != null ? __ID_startDate : 0;
        Date endDate = entity.getEndDate();
        int __id6 = endDate != null ? __ID_endDate : 0;
        Date updatedAt = entity.getUpdatedAt();
        int __id25 = updatedAt != null ? __ID_updatedAt : 0;
        Integer estimateServiceId = entity.getEstimateServiceId();
        int __id3 = estimateServiceId != null ? __ID_estimateServiceId : 0;
        // Middle calls pass key 0 and no flag, so they only add values to the write that the first
        // call opened. Here the int slots carry id, progressId and estimateServiceId, and factor
        // fills the double slot.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id5, __id5 != 0 ? startDate.getTime() : 0, __id6, __id6 != 0 ? endDate.getTime() : 0,
                __id25, __id25 != 0 ? updatedAt.getTime() : 0, __ID_id, entity.getId(),
                __ID_progressId, entity.getProgressId(), __id3, __id3 != 0 ? estimateServiceId : 0,
                0, 0, __ID_factor, entity.getFactor());

        Date createdAt = entity.getCreatedAt();
        int __id26 = createdAt != null ? __ID_createdAt : 0;
        Integer responsibleId = entity.getResponsibleId();
        int __id4 = responsibleId != null ? __ID_responsibleId : 0;
        Integer progressServiceStatusId = entity.getProgressServiceStatusId();
        int __id7 = progressServiceStatusId != null ? __ID_progressServiceStatusId : 0;
        Double quantity = entity.getQuantity();
        int __id18 = quantity != null ? __ID_quantity : 0;
        // Booleans travel in int slots as 1 for true and 0 for false, so pendingCancel is written
        // on every put. quantity is skipped when it is null.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                __id26, __id26 != 0 ? createdAt.getTime() : 0, 0, 0,
                0, 0, __id4, __id4 != 0 ? responsibleId : 0,
                __id7, __id7 != 0 ? progressServiceStatusId : 0, __ID_pendingCancel, entity.getPendingCancel() ? 1 : 0,
                0, 0, __id18, __id18 != 0 ? quantity : 0);

        Double workingHours = entity.getWorkingHours();
        int __id19 = workingHours != null ? __ID_workingHours : 0;
        // crews, like crewSize, contractServiceId and disciplineId below, is passed without a null
        // check, so these are written on every put.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingComplete, entity.getPendingComplete() ? 1 : 0,
                __ID_isExtra, entity.isExtra() ? 1 : 0, __ID_crews, entity.getCrews(),
                0, 0, __id19, __id19 != 0 ? workingHours : 0);

        Integer servicePackageId = entity.getServicePackageId();
        int __id14 = servicePackageId != null ? __ID_servicePackageId : 0;
        Double normHours = entity.getNormHours();
        int __id20 = normHours != null ? __ID_normHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_crewSize, entity.getCrewSize(),
                __ID_contractServiceId, entity.getContractServiceId(), __id14, __id14 != 0 ? servicePackageId : 0,
                0, 0, __id20, __id20 != 0 ? normHours : 0);

        Integer servicePriceId = entity.getServicePriceId();
        int __id16 = servicePriceId != null ? __ID_servicePriceId : 0;
        Integer eavTemplateId = entity.getEavTemplateId();
        int __id23 = eavTemplateId != null ? __ID_eavTemplateId : 0;
        Double teamTargetHours = entity.getTeamTargetHours();
        int __id21 = teamTargetHours != null ? __ID_teamTargetHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_disciplineId, entity.getDisciplineId(),
                __id16, __id16 != 0 ? servicePriceId : 0, __id23, __id23 != 0 ? eavTemplateId : 0,
                0, 0, __id21, __id21 != 0 ? teamTargetHours : 0);

        Integer number = entity.getNumber();
        int __id24 = number != null ? __ID_number : 0;
        Double budgetTargetHours = entity.getBudgetTargetHours();
        int __id22 = budgetTargetHours != null ? __ID_budgetTargetHours : 0;
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __id24, __id24 != 0 ? number : 0,
                __ID_active, entity.getActive() ? 1 : 0, __ID_dirty, entity.getDirty() ? 1 : 0,
                0, 0, __id22, __id22 != 0 ? budgetTargetHours : 0);

        // Carries only the three sync-state flags; the long, float and double slots stay empty.
        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_pendingDestroy, entity.getPendingDestroy() ? 1 : 0,
                __ID_syncError, entity.getSyncError() ? 1 : 0, __ID_discard, entity.getDiscard() ? 1 : 0,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_isCommentable, entity.isCommentable() ? 1 : 0,
                __ID_editable, entity.getEditable() ? 1 : 0, __ID_copied, entity.getCopied() ? 1 : 0,
                0, 0, 0, 0);

        // Ends the chain with PUT_FLAG_COMPLETE under entity.get_id(). A key of 0 asks the store
        // for a new ID, and a non-zero key writes to that ID. Either way, the returned value is
        // the key the entity is now stored under.
        long __assignedId = collect313311(cursor, entity.get_id(), PUT_FLAG_COMPLETE,
                0, null, 0, null,
                0, null, 0, null,
                0, 0, 0, 0,
                0, 0, __ID_draft, entity.getDraft() ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);

        // Writing the key back makes a later put of the same object reuse it instead of adding
        // another record.
        entity.set_id(__assignedId);

        return __assignedId;
    }
}
