/*
 * Models a service line under a progress, serialised to JSON under the progress_service root, with
 * quantities, hours, crew data, EAV flexible fields, pictures and sync flags. It works against an
 * AppState: the parent progress and the status come from the instance when it holds them and are
 * otherwise looked up in the state by id. Status feeds the permission checks, since a done or
 * cancelled service cannot be edited, and deletion also needs an empty history list. Changes go
 * through copy, so callers receive a new instance rather than a mutated one.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonRootName
import com.pelnolio.pms.commons.payloads.LocationMetaDataPayload
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.base.Pictures
import com.pelnolio.pms.sync.models.base.Identifier
import java.util.Date

/**
 * The defaults give an active, editable, non-extra service with factor 1.0 and empty flexible
 * data. _id defaults to id as a Long, so a fresh service with id 0 also has _id 0.
 */
@JsonRootName("progress_service")
data class ProgressService(
        override val id: Int = 0,
        @get:JsonProperty("progress_id")
        val progressId: Int = 0,
        @get:JsonProperty("estimate_service_id")
        val estimateServiceId: Int? = null,
        @get:JsonProperty("responsible_id")
        val responsibleId: Int? = null,
        @get:JsonProperty("start_date")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
        val startDate: Date? = null,
        @get:JsonProperty("end_date")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
        val endDate: Date? = null,
        @get:JsonProperty("progress_service_status_id")
        val progressServiceStatusId: Int? = null,
        @get:JsonProperty("pending_cancel")
        val pendingCancel: Boolean = false,
        @get:JsonProperty("pending_complete")
        val pendingComplete: Boolean = false,
        @param:JsonProperty("extra")
        @get:JsonProperty("extra")
        @get:JvmName("getExtraFlag")
        val isExtra: Boolean = false,
        override val crews: Int = 0,
        @get:JsonProperty("crew_size")
        override val crewSize: Int = 0,
        @get:JsonProperty("contract_service_id")
        override val contractServiceId: Int = 0,
        @get:JsonProperty("service_package_id")
        override val servicePackageId: Int? = null,
        @get:JsonProperty("discipline_id")
        override val disciplineId: Int = 0,
        @get:JsonProperty("service_price_id")
        override val servicePriceId: Int? = null,
        override val factor: Double = 1.0,
        override val quantity: Double? = null,
        @get:JsonProperty("working_hours")
        override val workingHours: Double? = null,
        @get:JsonProperty("norm_hours")
        override val normHours: Double? = null,
        @get:JsonProperty("team_target_hours")
        override val teamTargetHours: Double? = null,
        @get:JsonProperty("budget_target_hours")
        override val budgetTargetHours: Double? = null,
        @get:JsonProperty("eav_template_id")
        override val eavTemplateId: Int? = null,
        override val number: Int? = null,
        @JsonIgnore override val discipline: Discipline = Discipline(),
        @JsonIgnore val contractService: ContractService? = null,
        @JsonIgnore val progress: Progress? = null,
        @JsonIgnore val progressServiceStatus: ProgressServiceStatus? = null,
        @JsonIgnore override val histories: List<History>? = null,
        @get:JsonProperty("updated_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        override val updatedAt: Date? = null,
        @get:JsonProperty("created_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        override val createdAt: Date? = null,
        override val active: Boolean = true,
        override val dirty: Boolean = false,
        override val new: Boolean = false,
        @get:JsonProperty("pending_destroy")
        override val pendingDestroy: Boolean = false,
        @get:JsonProperty("sync_error")
        override val syncError: Boolean = false,
        override val discard: Boolean = false,
        override var flexibleColumns: MutableMap<String, Any?> = mutableMapOf(),
        @get:JsonProperty("flexible_comments")
        override val flexibleComments: Map<String, String> = mutableMapOf(),
        @get:JsonProperty("pictures")
        override val pictures: List<Picture> = emptyList(),
        @get:JsonProperty("signatures")
        override val signatures: List<Picture> = emptyList(),
        @get:JsonProperty("attachments")
        override val attachments: List<Attachment> = emptyList(),
        override val isCommentable: Boolean = false,
        @JsonIgnore
        override val eavTemplate: EavTemplate? = null,
        @JsonIgnore
        override val columns: Map<Int, EavColumn> = mutableMapOf(),
        @JsonIgnore
        override val sections: Map<Int, EavSection> = mutableMapOf(),
        override val locationMetaData: Map<String, LocationMetaDataPayload> = mutableMapOf(),
        override val editable: Boolean = true,
        @get:JsonIgnore override val copied: Boolean = false,
        override val uuid: String? = null,
        @JsonIgnore override val draft: Boolean = false,
        override var _id: Long = id.toLong()
) : BaseProgress, Service, Pictures<ProgressService> {

    override fun flexibleName(): String {
        return "progress_services"
    }

    // Keys are prefixed with progress_service. and the flexible fields are appended with the map +
    // operator, so if a flexible field repeats one of these keys, its value replaces the built-in
    // one.
    @JsonIgnore
    override fun getFormulaFields(state: AppState): Map<String, Any?> = mapOf(
            "progress_service.progress_id" to progressId,
            "progress_service.responsible_id" to responsibleId,
            "progress_service.start_date" to startDate,
            "progress_service.end_date" to endDate,
            "progress_service.id" to id,
            "progress_service.contract_service_id" to contractServiceId,
            "progress_service.service_package_id" to servicePackageId,
            "progress_service.discipline_id" to disciplineId,
            "progress_service.factor" to factor,
            "progress_service.quantity" to quantity,
            "progress_service.working_hours" to workingHours,
            "progress_service.crews" to crews,
            "progress_service.crew_size" to crewSize,
            "progress_service.norm_hours" to normHours,
            "progress_service.team_target_hours" to teamTargetHours,
            "progress_service.budget_target_hours" to budgetTargetHours,
            "progress_service.uuid" to uuid
    ) + getFlexibleFormulaFields(state, "eav_template_progress_service")

    // Marks the service as changed and clears any earlier sync error in a single copy, leaving the
    // receiver untouched.
    @JsonIgnore
    fun touch(): ProgressService = copy(dirty = true, syncError = false)

    // Only the identity, sync and timestamp fields are replaced; business fields such as quantity,
    // hours and flexible data are carried over.
    override fun baseCopy(id: Int, _id: Long, uuid: String?, new: Boolean, dirty: Boolean, draft: Boolean, discard: Boolean, pendingDestroy: Boolean, syncError: Boolean, copied: Boolean, createdAt: Date?, updatedAt: Date?): Model {
        return copy(id = id, updatedAt = updatedAt, createdAt = createdAt, dirty = dirty, new = new, pendingDestroy = pendingDestroy, syncError = syncError, discard = discard, copied = copied, uuid = uuid, draft = draft, _id = _id)
    }

    // The map is copied into a new MutableMap, so later changes to the result's flexibleColumns do
    // not reach the caller's map.
    override fun copyFlexibleFields(flexibleColumns: Map<String, Any?>): FlexibleEditable =
            copy(flexibleColumns = flexibleColumns.toMutableMap())

    override fun copyPictures(pictures: List<Picture>, signatures: List<Picture>): FlexibleEditable =
            copy(pictures = pictures, signatures = signatures)

    override fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): FlexibleEditable =
            copy(locationMetaData = locationMetaData)

    override fun copyFlexibleComments(flexibleComments: Map<String, String>): FlexibleEditable =
            copy(flexibleComments = flexibleComments)

    // Splits one list by isSignature: a list of three pictures that includes one signature gives
    // two pictures and one signature.
    @JsonIgnore
    override fun copyWithPictures(newPictures: List<Picture>): ProgressService =
            copy(pictures = newPictures.filterNot { it.isSignature }, signatures = newPictures.filter { it.isSignature })

    // A new service like this one for a contract service of a package
    @JsonIgnore
    override fun fromPackage(state: AppState, packageService: ServicePackageContractService): Service = copy(
            id = 0,
            uuid = Identifier.generateUUID(),
            contractServiceId = packageService.contractServiceId,
            servicePackageId = packageService.servicePackageId,
            quantity = packageService.quantity ?: quantity,
            contractService = state.contractServices[packageService.contractServiceId],
            flexibleColumns = allowedPackageColumns(state).toMutableMap())

    // Changes only the contract and package ids; unlike fromPackage, it keeps id, uuid, quantity,
    // the held contractService and the flexible columns.
    override fun serviceCopy(contractServiceId: Int, servicePackageId: Int?): Service =
            copy(contractServiceId = contractServiceId, servicePackageId = servicePackageId)

    // Flexible editing acts on the parent progress when one can be found and falls back to this
    // service when none can.
    @JsonIgnore
    override fun getItem(state: AppState): FlexibleEditable = getParent(state) ?: this

    @get:JsonIgnore
    override val historyName: String
        get() = "progress_service_histories"

    // Satisfies the interface's isExtra() function by returning the property. The property
    // getter's JVM name is getExtraFlag, so the two methods do not clash.
    override fun isExtra(): Boolean = isExtra

    // Prefers the progress held on this instance and only then looks up progressId in
    // state.progresses, so a held parent is used even if the state has another object under that
    // id.
    @JsonIgnore
    fun getParent(state: AppState): Progress? = progress ?: state.progresses[progressId]

    // Null when no parent can be found.
    @JsonIgnore
    override fun getRequestId(state: AppState): Int? = getParent(state)?.requestId

    @JsonIgnore
    override fun copyParentId(parentId: Int): FlexibleEditable = copy(progressId = parentId)

    // Uses the same lookup order as getParent: the held status first, then the state map keyed by
    // progressServiceStatusId.
    @JsonIgnore
    fun getStatus(state: AppState): ProgressServiceStatus? =
            progressServiceStatus ?: state.progressServiceStatuses[progressServiceStatusId]

    // A pending completion counts as done before the status changes, so a service with
    // pendingComplete set is done even when its status is missing or different.
    @JsonIgnore
    override fun isDone(state: AppState): Boolean = pendingComplete || getStatus(state)?.i18nId == "done"

    // Mirrors isDone, using pendingCancel and the canceled status.
    @JsonIgnore
    override fun isCanceled(state: AppState): Boolean = pendingCancel || getStatus(state)?.i18nId == "canceled"

    // Has dates set and is still to be done
    @JsonIgnore
    fun isPlanned(state: AppState): Boolean =
            startDate != null && endDate != null && !isDone(state) && !isCanceled(state)

    // The parent check uses != false, so a missing parent does not block editing; only a parent
    // whose canEdit returns false does.
    @JsonIgnore
    override fun canEdit(state: AppState): Boolean =
            !isDone(state) && !isCanceled(state) && getParent(state)?.canEdit(state) != false

    // Depends only on isLocalCreated; the state is not consulted.
    @JsonIgnore
    override fun canShowHistories(state: AppState): Boolean = !isLocalCreated

    @JsonIgnore
    override fun canEditHistories(state: AppState): Boolean = canEdit(state) && !isLocalCreated

    @JsonIgnore
    override fun canCancel(state: AppState): Boolean = canEdit(state) && !isLocalCreated

    // Only services nobody reported work on can be deleted
    @JsonIgnore
    override fun canDelete(state: AppState): Boolean = canEdit(state) && histories(state).isNullOrEmpty()

    // Needs only edit rights, so unlike cancelling it is allowed for services that isLocalCreated
    // reports as local.
    @JsonIgnore
    override fun canDuplicate(state: AppState): Boolean = canEdit(state)

    // Earned hours (norm hours times the progress made) over the hours spent; 0.0 before any work
    @JsonIgnore
    fun productivityFactor(state: AppState): Double {
        // Example: with 8.0 hours spent, an actualProgress of 0.5 and normHours of 20.0, the
        // result is 0.5 * 20.0 / 8.0 = 1.25. A null normHours counts as 0.0 and gives 0.0.
        val spent = actualHours(state)
        return if (spent > 0.0) actualProgress(state) * (normHours ?: 0.0) / spent else 0.0
    }

    companion object {
        @JsonIgnore
        fun new(state: AppState, parent: Progress, contractServiceId: Int): ProgressService {
            // The template id comes from the parent, and the same id selects the eavTemplate held
            // on the new service from state.eavTemplates.
            val templateId = parent.getProgressServiceTemplateId(state)
            // disciplineId falls back to 0 when the parent gives none. The built service is passed
            // through new(state), and the result is cast back to ProgressService.
            return ProgressService(
                    progressId = parent.id,
                    contractServiceId = contractServiceId,
                    disciplineId = parent.getDisciplineId(state) ?: 0,
                    eavTemplateId = templateId,
                    eavTemplate = state.eavTemplates[templateId],
                    contractService = state.contractServices[contractServiceId],
                    progress = parent)
                    .new(state) as ProgressService
        }
    }
}
