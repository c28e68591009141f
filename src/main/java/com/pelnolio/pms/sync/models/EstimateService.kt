/*
 * Models a service line of an estimate, tied to a Scope by scopeId and sent to the server under
 * the estimate_service root. It is edited through the Service, FlexibleEditable and Pictures
 * contracts, and every change produces a new instance through copy, from touch and the copy
 * helpers to fromPackage. fromPackage clears id, draws a new uuid, takes the package's contract
 * service, falls back to this quantity when the package gives none, and keeps only
 * allowedPackageColumns. The JsonIgnore references such as scope, contractService and eavTemplate
 * are lookups carried in memory and are not sent. The companion new builds a fresh line for a
 * scope and picks its template.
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
 * flexibleColumns is the only var and holds a mutable map. A plain data-class copy shares that
 * same map object between both instances; only copyFlexibleFields and fromPackage give the copy a
 * map of its own.
 */
@JsonRootName("estimate_service")
data class EstimateService(
        override val id: Int = 0,
        @get:JsonProperty("scope_id")
        val scopeId: Int = 0,
        @get:JsonProperty("estimate_id")
        val estimateId: Int? = null,
        override val crews: Int? = null,
        @get:JsonProperty("crew_size")
        override val crewSize: Int? = null,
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
        @JsonIgnore val scope: Scope? = null,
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
) : Service, Pictures<EstimateService> {

    override fun flexibleName(): String {
        return "estimate_services"
    }

    // Exposes the row's own fields under estimate_service.* keys, nulls included, then adds the
    // flexible fields of the eav_template_estimate_service template. With Kotlin's map plus, a
    // flexible key equal to one of these replaces its value.
    @JsonIgnore
    override fun getFormulaFields(state: AppState): Map<String, Any?> = mapOf(
            "estimate_service.scope_id" to scopeId,
            "estimate_service.estimate_id" to estimateId,
            "estimate_service.id" to id,
            "estimate_service.contract_service_id" to contractServiceId,
            "estimate_service.service_package_id" to servicePackageId,
            "estimate_service.discipline_id" to disciplineId,
            "estimate_service.factor" to factor,
            "estimate_service.quantity" to quantity,
            "estimate_service.working_hours" to workingHours,
            "estimate_service.crews" to crews,
            "estimate_service.crew_size" to crewSize,
            "estimate_service.norm_hours" to normHours,
            "estimate_service.team_target_hours" to teamTargetHours,
            "estimate_service.budget_target_hours" to budgetTargetHours,
            "estimate_service.uuid" to uuid
    ) + getFlexibleFormulaFields(state, "eav_template_estimate_service")

    // Returns a copy marked dirty with syncError cleared. The receiver stays unchanged, so callers
    // must keep the result.
    @JsonIgnore
    fun touch(): EstimateService = copy(dirty = true, syncError = false)

    // Copies only the identity and sync fields passed in; all business fields, flexible data and
    // references carry over unchanged.
    override fun baseCopy(id: Int, _id: Long, uuid: String?, new: Boolean, dirty: Boolean, draft: Boolean, discard: Boolean, pendingDestroy: Boolean, syncError: Boolean, copied: Boolean, createdAt: Date?, updatedAt: Date?): Model {
        return copy(id = id, updatedAt = updatedAt, createdAt = createdAt, dirty = dirty, new = new, pendingDestroy = pendingDestroy, syncError = syncError, discard = discard, copied = copied, uuid = uuid, draft = draft, _id = _id)
    }

    // toMutableMap gives the copy its own map, so mutating flexibleColumns later doesn't touch the
    // caller's map.
    override fun copyFlexibleFields(flexibleColumns: Map<String, Any?>): FlexibleEditable =
            copy(flexibleColumns = flexibleColumns.toMutableMap())

    override fun copyPictures(pictures: List<Picture>, signatures: List<Picture>): FlexibleEditable =
            copy(pictures = pictures, signatures = signatures)

    override fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): FlexibleEditable =
            copy(locationMetaData = locationMetaData)

    override fun copyFlexibleComments(flexibleComments: Map<String, String>): FlexibleEditable =
            copy(flexibleComments = flexibleComments)

    // Splits one mixed list by isSignature and keeps the order within each part: for [a, s, b]
    // where s is a signature, pictures become [a, b] and signatures [s].
    @JsonIgnore
    override fun copyWithPictures(newPictures: List<Picture>): EstimateService =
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

    // Unlike fromPackage, this keeps id, uuid and the attached contractService, and changes only
    // the two ids.
    override fun serviceCopy(contractServiceId: Int, servicePackageId: Int?): Service =
            copy(contractServiceId = contractServiceId, servicePackageId = servicePackageId)

    // Resolves to the parent Scope when one can be found, otherwise to this service.
    @JsonIgnore
    override fun getItem(state: AppState): FlexibleEditable = getParent(state) ?: this

    // An attached scope wins over the lookup, so state.scopes is consulted only when scope is
    // null.
    @JsonIgnore
    fun getParent(state: AppState): Scope? = scope ?: state.scopes[scopeId]

    // Null when no parent scope is found.
    @JsonIgnore
    override fun getRequestId(state: AppState): Int? = getParent(state)?.requestId

    // Changes scopeId only. An attached scope object is left as it is, and getParent keeps
    // preferring it.
    @JsonIgnore
    override fun copyParentId(parentId: Int): FlexibleEditable = copy(scopeId = parentId)

    companion object {
        @JsonIgnore
        fun new(state: AppState, parent: Scope, contractServiceId: Int): EstimateService {
            val templates = state.findEavTemplates("estimate_service")
            // The parent's discipline, which may be null; in that case disciplineId falls back to
            // 0 below.
            val disciplineId = parent.getDisciplineId(state)
            // Prefers a template of the same discipline, else the first one, else none. With
            // templates for disciplines 3 and 5, discipline 5 picks the second and discipline 7
            // the first; an empty list leaves eavTemplateId null.
            val template = templates.firstOrNull { it.disciplineId == disciplineId } ?: templates.firstOrNull()
            // estimateId comes from the estimate of the parent's request and stays null if there
            // is none. The result of new(state) is cast back, so it must be an EstimateService.
            return EstimateService(
                    scopeId = parent.id,
                    estimateId = state.getEstimate(parent.requestId)?.id,
                    contractServiceId = contractServiceId,
                    disciplineId = disciplineId ?: 0,
                    eavTemplateId = template?.id,
                    eavTemplate = template,
                    contractService = state.contractServices[contractServiceId],
                    scope = parent)
                    .new(state) as EstimateService
        }
    }
}
