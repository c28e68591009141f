/*
 * Models an inspection as exchanged with the back end under the JSON root "inspection" and as
 * stored locally. Its template-driven data (flexible columns, comments, pictures, signatures,
 * attachments and location metadata) changes only through copy methods, each of which returns a
 * new instance. getFormulaFields exposes the record to formula lookups, and isPending and
 * getInspectedTitle read statuses, scopes, progresses and requests from AppState. Inspect.new
 * fills in a fresh request inspection for the current user.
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
 * _id defaults to id, so a record from the server is keyed by its server id, while a new record
 * with id 0 gets its key from the store.
 */
@JsonRootName("inspection")
data class Inspect(
        override val id: Int = 0,
        @get:JsonProperty("request_id")
        val requestId: Int? = null,
        @get:JsonProperty("responsible_id")
        val responsibleId: Int? = null,
        @get:JsonProperty("inspect_date")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
        val inspectDate: Date? = null,
        @get:JsonProperty("inspect_status_id")
        val inspectStatusId: Int? = null,
        @get:JsonProperty("inspected_id")
        val inspectedId: Int? = null,
        @get:JsonProperty("inspected_type")
        val inspectedType: String? = null,
        @get:JsonProperty("eav_template_id")
        override val eavTemplateId: Int? = null,
        override val number: Int? = null,
        @JsonIgnore val pendingApprove: Boolean = false,
        @JsonIgnore val pendingReject: Boolean = false,
        @JsonIgnore val error: String? = null,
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
) : FlexibleEditable, Pictures<Inspect> {

    override fun flexibleName(): String {
        return "inspections"
    }

    // Keys are "inspection." followed by the JSON field name, which is the form
    // FormulaField.lookup uses. The fixed entries come first, so a flexible field returned under
    // the same key replaces them. inspectDate is passed as a Date, not as formatted text.
    @JsonIgnore
    override fun getFormulaFields(state: AppState): Map<String, Any?> = mapOf(
            "inspection.id" to id,
            "inspection.request_id" to requestId,
            "inspection.responsible_id" to responsibleId,
            "inspection.inspect_date" to inspectDate,
            "inspection.inspect_status_id" to inspectStatusId,
            "inspection.inspected_id" to inspectedId,
            "inspection.inspected_type" to inspectedType,
            "inspection.eav_template_id" to eavTemplateId,
            "inspection.number" to number,
            "inspection.uuid" to uuid
    ) + getFlexibleFormulaFields(state, "eav_template_inspection")

    // Marks the record for upload and clears any earlier sync error; all other fields are kept.
    @JsonIgnore
    fun touch(): Inspect = copy(dirty = true, syncError = false)

    // Replaces only the keys, timestamps and sync flags. active, the business fields and the
    // flexible data stay as they are.
    override fun baseCopy(id: Int, _id: Long, uuid: String?, new: Boolean, dirty: Boolean, draft: Boolean, discard: Boolean, pendingDestroy: Boolean, syncError: Boolean, copied: Boolean, createdAt: Date?, updatedAt: Date?): Model {
        return copy(id = id, updatedAt = updatedAt, createdAt = createdAt, dirty = dirty, new = new, pendingDestroy = pendingDestroy, syncError = syncError, discard = discard, copied = copied, uuid = uuid, draft = draft, _id = _id)
    }

    // toMutableMap builds a new map, so later changes to the copy's flexibleColumns do not reach
    // the caller's map.
    override fun copyFlexibleFields(flexibleColumns: Map<String, Any?>): FlexibleEditable =
            copy(flexibleColumns = flexibleColumns.toMutableMap())

    override fun copyPictures(pictures: List<Picture>, signatures: List<Picture>): FlexibleEditable =
            copy(pictures = pictures, signatures = signatures)

    override fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): FlexibleEditable =
            copy(locationMetaData = locationMetaData)

    override fun copyFlexibleComments(flexibleComments: Map<String, String>): FlexibleEditable =
            copy(flexibleComments = flexibleComments)

    // Splits one list by isSignature and keeps the order within each part. For example, three
    // pictures including one signature become two pictures and one signature.
    @JsonIgnore
    override fun copyWithPictures(newPictures: List<Picture>): Inspect =
            copy(pictures = newPictures.filterNot { it.isSignature }, signatures = newPictures.filter { it.isSignature })

    // Looks the status up in AppState by inspectStatusId; an id missing from the map gives null.
    @JsonIgnore
    fun getStatus(state: AppState): InspectStatus? = state.inspectStatuses[inspectStatusId]

    // Neither approved nor rejected, nor waiting for either to be sent
    @JsonIgnore
    fun isPending(state: AppState): Boolean {
        // An unknown status gives null, which matches neither "approved" nor "rejected", so such a
        // record counts as pending unless a pending flag is set.
        val status = getStatus(state)?.i18nId
        return !pendingApprove && !pendingReject && status != "approved" && status != "rejected"
    }

    // The title of the inspected item: its request, or the first value of its scope or progress
    @JsonIgnore
    fun getInspectedTitle(state: AppState): String? = when (inspectedType) {
        "Scope" -> state.scopes[inspectedId]?.firstValue(state)?.toString()
        "Progress" -> state.progresses[inspectedId]?.firstValue(state)?.toString()
        else -> state.requests[requestId]?.title
    }

    companion object {
        /**
         * Builds an unsaved inspection dated now, with the current user's employee id as
         * responsible (null when there is no user) and the template given both by id and as an
         * object. Model's new step is then applied and its result cast to Inspect. Because
         * inspectedType is "Request", getInspectedTitle uses the request's title.
         */
        @JsonIgnore
        fun new(state: AppState, eavTemplate: EavTemplate, requestId: Int?): Inspect = Inspect(
                requestId = requestId,
                responsibleId = state.user?.employeeId,
                inspectDate = Date(),
                inspectedType = "Request",
                eavTemplateId = eavTemplate.id,
                eavTemplate = eavTemplate)
                .new(state) as Inspect
    }
}
