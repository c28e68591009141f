/*
 * A scope record under a request, synced as JSON with snake_case keys and editable through
 * template-driven flexible columns, pictures, signatures, attachments and location data. Every
 * change is made through data-class copies: baseCopy replaces the sync bookkeeping, each copy
 * method replaces one group of flexible content, and touch marks the scope as changed.
 * getFormulaFields exposes its values under scope keys, children finds its estimate services, and
 * new builds a fresh scope from a template.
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
import java.util.Date

/**
 * The root name wraps the JSON object under a scope key when the mapper has root wrapping on.
 * Fields marked JsonIgnore, such as the embedded request and template, are neither written nor
 * read.
 */
@JsonRootName("scope")
data class Scope(
        override val id: Int = 0,
        @get:JsonProperty("request_id")
        val requestId: Int? = null,
        @get:JsonProperty("eav_template_id")
        override val eavTemplateId: Int? = null,
        override val number: Int? = null,
        val quantity: Double? = null,
        @get:JsonProperty("working_hours")
        val workingHours: Double? = null,
        val crews: Int? = null,
        @get:JsonProperty("crew_size")
        val crewSize: Int? = null,
        @get:JsonProperty("norm_hours")
        val normHours: Double? = null,
        @get:JsonProperty("team_target_hours")
        val teamTargetHours: Double? = null,
        @get:JsonProperty("budget_target_hours")
        val budgetTargetHours: Double? = null,
        @JsonIgnore val request: Request? = null,
        @JsonIgnore val template: EavTemplate? = null,
        @JsonIgnore val estimateServices: List<EstimateService> = emptyList(),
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
        override var _id: Long = id.toLong(),
        // updatedAt in milliseconds, for ordering in queries
        @JsonIgnore val updatedAtValue: Long = updatedAt?.time ?: 0L
) : FlexibleEditable, Pictures<Scope> {

    override fun flexibleName(): String {
        return "scopes"
    }

    // With Map plus, later keys win, so a flexible field whose key matches one of these scope keys
    // replaces it. Null values are kept as entries.
    @JsonIgnore
    override fun getFormulaFields(state: AppState): Map<String, Any?> = mapOf(
            "scope.id" to id,
            "scope.request_id" to requestId,
            "scope.eav_template_id" to eavTemplateId,
            "scope.number" to number,
            "scope.quantity" to quantity,
            "scope.working_hours" to workingHours,
            "scope.crews" to crews,
            "scope.crew_size" to crewSize,
            "scope.norm_hours" to normHours,
            "scope.team_target_hours" to teamTargetHours,
            "scope.budget_target_hours" to budgetTargetHours,
            "scope.uuid" to uuid
    ) + getFlexibleFormulaFields(state, "eav_template_scope")

    // Returns a new copy marked dirty with syncError cleared. The receiver is unchanged, so the
    // caller must keep the result.
    @JsonIgnore
    fun touch(): Scope = copy(dirty = true, syncError = false)

    // Only the bookkeeping fields change here. Every content field, including the flexible columns
    // and pictures, is carried over from this scope.
    override fun baseCopy(id: Int, _id: Long, uuid: String?, new: Boolean, dirty: Boolean, draft: Boolean, discard: Boolean, pendingDestroy: Boolean, syncError: Boolean, copied: Boolean, createdAt: Date?, updatedAt: Date?): Model {
        return copy(id = id, updatedAt = updatedAt, createdAt = createdAt, dirty = dirty, new = new, pendingDestroy = pendingDestroy, syncError = syncError, discard = discard, copied = copied, uuid = uuid, draft = draft, _id = _id)
    }

    // toMutableMap gives the copy its own map, so later changes to one scope's flexibleColumns do
    // not reach the map passed in.
    override fun copyFlexibleFields(flexibleColumns: Map<String, Any?>): FlexibleEditable =
            copy(flexibleColumns = flexibleColumns.toMutableMap())

    // Sets both lists exactly as given, without splitting them by isSignature the way
    // copyWithPictures does.
    override fun copyPictures(pictures: List<Picture>, signatures: List<Picture>): FlexibleEditable =
            copy(pictures = pictures, signatures = signatures)

    override fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): FlexibleEditable =
            copy(locationMetaData = locationMetaData)

    override fun copyFlexibleComments(flexibleComments: Map<String, String>): FlexibleEditable =
            copy(flexibleComments = flexibleComments)

    // Splits one mixed list by isSignature, keeping order within each part. For example, three
    // pictures of which one is a signature give two pictures and one signature.
    @JsonIgnore
    override fun copyWithPictures(newPictures: List<Picture>): Scope =
            copy(pictures = newPictures.filterNot { it.isSignature }, signatures = newPictures.filter { it.isSignature })

    // The estimate services of this scope, duplicated along with it
    @JsonIgnore
    override fun children(state: AppState): List<FlexibleEditable> =
            state.estimateServices.values.filter { it.scopeId == id && !it.pendingDestroy && !it.draft }

    // Prefers the request held in the object and falls back to the state's request map, keyed by
    // requestId, only when that is null.
    @JsonIgnore
    fun getRequest(state: AppState): Request? = request ?: state.requests[requestId]

    companion object {
        /**
         * The template is set both as eavTemplateId and as the embedded eavTemplate. The result of
         * new(state) is cast to Scope, which throws ClassCastException if it is any other type.
         */
        @JsonIgnore
        fun new(state: AppState, template: EavTemplate, requestId: Int?): Scope = Scope(
                requestId = requestId,
                eavTemplateId = template.id,
                eavTemplate = template)
                .new(state) as Scope
    }
}
