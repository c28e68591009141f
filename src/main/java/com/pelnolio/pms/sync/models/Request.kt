/*
 * Holds one service request as an immutable record that Jackson maps to and from a JSON object
 * under the root name "request", with local sync flags, flexible form data, pictures and schedule
 * data kept beside the wire fields. Several constructor defaults are derived from earlier
 * parameters, so they are computed once when the object is built and are carried over unchanged by
 * copy(). Every change goes through copy() and returns a new Request, which is how the
 * FlexibleEditable and Pictures overrides hand back edited versions. Status, estimate, responsible
 * and schedule questions are answered from the AppState passed in, mostly by matching a status
 * i18nId against fixed strings such as "registered", "done" or "in_scoping".
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonRootName
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.pelnolio.pms.commons.payloads.LocationMetaDataPayload
import com.pelnolio.pms.sync.api.retrofit.CustomJsonDateDeserializer
import com.pelnolio.pms.sync.api.retrofit.CustomJsonDateSerializer
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.base.Pictures
import com.pelnolio.pms.sync.models.base.Title
import com.pelnolio.pms.sync.models.helpers.RequestSchedule
import com.pelnolio.pms.sync.models.payloads.Period
import java.util.Date
import java.util.Locale

/**
 * The *_date fields go through the custom date serializer and deserializer with a yyyy-MM-dd
 * format, while created_at and updated_at use a millisecond timestamp with a literal Z.
 * requestSchedule is built from the three start and end pairs and the three responsible ids, and
 * the scoping and performance fields then default to what it reports. cardTitle defaults to the id
 * followed by the reason and comments when present, so id 12, reason "Leak" and comments null give
 * "12 - Leak". _id defaults to id widened to Long.
 */
@JsonRootName("request")
data class Request (
    override val id: Int = 0,
    @get:JsonProperty("request_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val requestDate: Date? = null,
    @get:JsonProperty("service_desired_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val serviceDesiredDate: Date? = null,
    @get:JsonProperty("reason") val reason: String? = null,
    @get:JsonProperty("request_status_id") val requestStatusId: Int? = null,
    @get:JsonProperty("comments") val comments: String? = null,
    @get:JsonProperty("elevation") val elevation: Double? = null,
    @get:JsonProperty("subproject_id") val subprojectId: Int? = null,
    @get:JsonProperty("discipline_id") val disciplineId: Int? = null,
    @get:JsonProperty("area_id") val areaId: Int? = null,
    @get:JsonProperty("subarea_id") val subareaId: Int? = null,
    @get:JsonProperty("information") val information: String? = null,
    @get:JsonProperty("area") val area: String? = null,
    @get:JsonProperty("subarea") val subarea: String? = null,
    @get:JsonProperty("discipline") val disciplineName: String? = null,
    @get:JsonProperty("estimates_authorization") val estimatesAuthorization: Boolean = false,
    @get:JsonProperty("skip_scoping") val skipScoping: Boolean = false,
    @get:JsonProperty("eav_template_id") override val eavTemplateId: Int? = null,
    @get:JsonProperty("updated_at") @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") override val updatedAt: Date? = null,
    @get:JsonProperty("created_at") @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") override val createdAt: Date? = null,
    override val active: Boolean = false,
    override val dirty: Boolean = false,
    override val new: Boolean = false,
    @get:JsonProperty("pending_destroy") override val pendingDestroy: Boolean = false,
    @get:JsonProperty("sync_error") override val syncError: Boolean = false,
    @get:JsonProperty("request_start_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val requestStartDate: Date? = null,
    @get:JsonProperty("request_end_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val requestEndDate: Date? = null,
    @get:JsonProperty("scope_start_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val scopeStartDate: Date? = null,
    @get:JsonProperty("scope_end_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val scopeEndDate: Date? = null,
    @get:JsonProperty("progress_start_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val progressStartDate: Date? = null,
    @get:JsonProperty("progress_end_date") @JsonDeserialize(using = CustomJsonDateDeserializer::class) @JsonSerialize(using = CustomJsonDateSerializer::class) @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd") val progressEndDate: Date? = null,
    @get:JsonProperty("request_responsible_id") val requestResponsibleId: Int? = null,
    @get:JsonProperty("scope_responsible_id") val scopeResponsibleId: Int? = null,
    @get:JsonProperty("progress_responsible_id") val progressResponsibleId: Int? = null,
    override val uuid: String? = null,
    val requestSchedule: RequestSchedule = RequestSchedule(
        Period(requestStartDate, requestEndDate),
        Period(scopeStartDate, scopeEndDate),
        Period(progressStartDate, progressEndDate),
        requestResponsibleId,
        scopeResponsibleId,
        progressResponsibleId
    ),
    val scopingStartDate: Date? = requestSchedule.scopingPeriod().startDate,
    val scopingEndDate: Date? = requestSchedule.scopingPeriod().endDate,
    val scopingResponsibleId: Int? = requestSchedule.scopingResponsibleId(),
    val performanceStartDate: Date? = requestSchedule.performancePeriod().startDate,
    val performanceEndDate: Date? = requestSchedule.performancePeriod().endDate,
    val performanceResponsibleId: Int? = requestSchedule.performanceResponsibleId(),
    override val discard: Boolean = false,
    @JsonIgnore override val number: Int? = null,
    @JsonIgnore val childUpdatedAt: Date? = null,
    @JsonIgnore val cardTitle: String? = "$id" + (reason?.let { " - $it" } ?: "") + (comments?.let { " - $it" } ?: ""),
    @JsonIgnore val count: Int = 0,
    @JsonIgnore @get:JsonProperty("current_discipline") val discipline: Discipline? = null,
    @JsonIgnore val requestStatus: RequestStatus? =  null,
    override var flexibleColumns: MutableMap<String, Any?> = mutableMapOf(),
    @get:JsonProperty("flexible_comments") override val flexibleComments: Map<String, String> = mutableMapOf(),
    @get:JsonProperty("pictures") override val pictures: List<Picture> = emptyList(),
    @get:JsonProperty("signatures") override val signatures: List<Picture> = emptyList(),
    @get:JsonProperty("attachments") override val attachments: List<Attachment> = emptyList(),
    override val isCommentable: Boolean = false,
    @JsonIgnore override val eavTemplate: EavTemplate? = null,
    @JsonIgnore override val columns: Map<Int, EavColumn> = mutableMapOf(),
    @JsonIgnore override val sections: Map<Int, EavSection> = mutableMapOf(),
    @JsonIgnore val scopes: List<Scope> = emptyList(),
    @JsonIgnore val progresses: List<Progress> = emptyList(),
    override val locationMetaData: Map<String, LocationMetaDataPayload> = mutableMapOf(),
    override val editable: Boolean = true,
    override val copied: Boolean = false,
    @JsonIgnore override val draft: Boolean = false,
    @JsonIgnore val pendingConfirm: Boolean = false,
    override var _id: Long = id.toLong(),
    @JsonIgnore val lastUpdatedAt: String? = null
): FlexibleEditable, Title, Pictures<com.pelnolio.pms.sync.models.Request> {
    // Returns cardTitle, which is fixed at construction, so a copy that changes reason or comments
    // keeps the old title. An explicit null cardTitle yields an empty string.
    @get:JsonIgnore
    override val title: String get() {
        return cardTitle ?: ""
    }

    // Nulls are interpolated as the text "null", and comments come before reason, unlike
    // cardTitle. For example, id 5, comments null and reason "Leak" give "5 - null - Leak".
    @get:JsonIgnore
    val description: String get() = "$id - $comments - $reason"

    // Replaces the data-class toString, so logs and string templates show only the title rather
    // than every field.
    @JsonIgnore
    override fun toString(): String {
        return title
    }
    // Does a case-insensitive substring match on id, reason and comments, checked in that order
    // and stopping at the first hit. A query "12" matches id 120, and an empty query matches every
    // request.
    @JsonIgnore
    fun search(query: String): Boolean {
        // The query and each field are lowercased with the same default locale so that the
        // comparisons agree.
        val queryLower = query.lowercase(Locale.getDefault())
        if (id.toString().lowercase(Locale.getDefault()).contains(queryLower)) return true
        // A null reason or comments gives null from the safe call, which fails the == true test
        // instead of throwing.
        if (reason?.lowercase(Locale.getDefault())?.contains(queryLower) == true) return true
        if (comments?.lowercase(Locale.getDefault())?.contains(queryLower) == true) return true
        return false
    }

    // Fields not listed, including derived schedule fields and cardTitle, are copied unchanged.
    override fun baseCopy(
        id: Int,
        _id: Long,
        uuid: String?,
        new: Boolean,
        dirty: Boolean,
        draft: Boolean,
        discard: Boolean,
        pendingDestroy: Boolean,
        syncError: Boolean,
        copied: Boolean,
        createdAt: Date?,
        updatedAt: Date?
    ): Model {
        // active is kept from this request
        return copy(
            id = id,
            updatedAt = updatedAt,
            createdAt = createdAt,
            dirty = dirty,
            new = new,
            pendingDestroy = pendingDestroy,
            syncError = syncError,
            uuid = uuid,
            discard = discard,
            copied = copied,
            draft = draft,
            _id = _id,
        )
    }

    // Scans all estimates and returns the first whose requestId equals this id, or null. If
    // several match, the map's iteration order decides.
    @JsonIgnore
    fun getEstimate(state: AppState): Estimate? {
        return state.estimates.values.find { it.requestId == this.id }
    }

    @JsonIgnore
    fun isEstimateInProgress(state: AppState) : Boolean {
        // A request with no estimate counts as not in progress, and isAuthorized below likewise
        // treats it as not authorized.
        return getEstimate(state)?.isInProgress(state) ?: false
    }

    @JsonIgnore
    fun isAuthorized(state: AppState) : Boolean {
        return getEstimate(state)?.isAuthorized(state) ?: false
    }

    // Unlike the status checks further down, which index requestStatuses by requestStatusId, this
    // scans the values for a matching id.
    @JsonIgnore
    fun getStatus(state: AppState) : RequestStatus? {
        return state.requestStatuses.values.find { it.id == this.requestStatusId }
    }

    // Returns the scope dates only when the state's scope schedule type is "scoping" and
    // Period.valid() accepts them. Any other type, or rejected scope dates, falls back to the
    // request start and end.
    @JsonIgnore
    fun scopeScheduleDates(state: AppState) : Period  {
        val period = Period(scopeStartDate, scopeEndDate)
        if (state.scopeScheduleType() == "scoping" && period.valid()) return period
        return Period(requestStartDate, requestEndDate)
    }

    @JsonIgnore
    fun progressScheduleDates(state: AppState) : Period  {
        val period = Period(progressStartDate, progressEndDate)
        // Uses the same fallback as scopeScheduleDates, keyed on the progress schedule type being
        // "progress".
        if (state.progressScheduleType() == "progress" && period.valid()) return period
        return Period(requestStartDate, requestEndDate)
    }

    // Picks which responsible id to resolve from the scope schedule type alone. An unrecognised
    // type, a null id or an id absent from employees all give null.
    @JsonIgnore
    fun getResponsible(state: AppState): Employee? {
        return when(state.scopeScheduleType()) {
            "progress" -> state.employees[progressResponsibleId]
            "request" -> state.employees[requestResponsibleId]
            "scoping" -> state.employees[scopeResponsibleId]
            else -> null
        }
    }

    // Reads the status of the request argument, not of the receiver. It is true for "confirmed"
    // and "in_scoping", the same pair that filterByScope selects.
    @JsonIgnore
    fun isInScoping(request: Request, state: AppState) : Boolean {
        return (state.requestStatuses[request.requestStatusId]?.i18nId == "confirmed" || state.requestStatuses[request.requestStatusId]?.i18nId == "in_scoping")
    }

    override fun copyFlexibleFields(flexibleColumns: Map<String, Any?>): com.pelnolio.pms.sync.models.base.FlexibleEditable {
        // toMutableMap builds a new map, so later changes to the caller's map do not reach the
        // returned request.
        return copy(flexibleColumns = flexibleColumns.toMutableMap())
    }

    // Replaces both lists as given, without sorting signatures out of pictures the way
    // copyWithPictures does.
    override fun copyPictures(pictures: List<Picture>, signatures: List<Picture>): com.pelnolio.pms.sync.models.base.FlexibleEditable {
        return copy(pictures = pictures, signatures = signatures)
    }

    override fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): com.pelnolio.pms.sync.models.base.FlexibleEditable {
        return copy(locationMetaData = locationMetaData)
    }

    // Like the other copy overrides here, this returns the edited request typed as
    // FlexibleEditable for callers working through that interface.
    @JsonIgnore
    override fun copyFlexibleComments(flexibleComments: Map<String, String>): com.pelnolio.pms.sync.models.base.FlexibleEditable {
        return copy(flexibleComments = flexibleComments)
    }

    // True only for a request that isLocalCreated() rejects and whose status is "registered".
    @JsonIgnore
    fun canBeConfirmed(state: AppState): Boolean {
        return this.isLocalCreated().not() && this.isCreated(state)
    }

    // A null requestStatusId, or a status missing from the state, makes this and the other i18nId
    // checks return false.
    @JsonIgnore
    fun isDone(state: AppState): Boolean {
        return state.requestStatuses[requestStatusId]?.i18nId == "done"
    }

    // Editing is allowed for any status other than "done" and "canceled", including an unknown or
    // missing status.
    @JsonIgnore
    fun canEdit(state: AppState): Boolean {
        return isDone(state).not() && isCanceled(state).not()
    }

    @JsonIgnore
    fun isCanceled(state: AppState): Boolean {
        return state.requestStatuses[requestStatusId]?.i18nId == "canceled"
    }

    @JsonIgnore
    fun isCreated(state: AppState): Boolean {
        return state.requestStatuses[requestStatusId]?.i18nId == "registered"
    }

    // A null reason prints as "null"; for example, id 7 gives "DPMSID 7  →  null".
    @JsonIgnore
    fun heading(): String {
        return "DPMSID ${id}  →  ${reason}"
    }

    // Flags the request as changed and clears any earlier sync error. All other fields, including
    // updatedAt, stay as they are.
    @JsonIgnore
    fun touch(): Request {
        return copy(dirty = true, syncError = false)
    }

    // Only the status is reset, to "registered", or to null when that status is absent. The id,
    // _id, uuid and every other field are kept.
    @JsonIgnore
    fun toDuplicate(state: AppState): Request {
        val requestStatus = RequestStatus.getStatus(state, "registered")
        return copy(requestStatusId = requestStatus?.id)
    }

    // Splits one mixed list by isSignature() and keeps the relative order within each part. For
    // example, three items with one signature give two pictures and one signature.
    @JsonIgnore
    override fun copyWithPictures(newPictures: List<Picture>): Request {
        return copy(pictures = newPictures.filterNot { it.isSignature() }, signatures = newPictures.filter { it.isSignature() })
    }

    // Exposes the wire fields under "request."-prefixed snake_case keys for formula evaluation,
    // then adds the flexible fields for the "eav_template_request" group.
    @JsonIgnore
    override fun getFormulaFields(state: AppState): Map<String, Any?> {
        // With Map.plus, a flexible key equal to one of these fixed keys replaces the fixed value.
        return mapOf(
            "request.id" to id,
            "request.request_date" to requestDate,
            "request.service_desired_date" to serviceDesiredDate,
            "request.reason" to reason,
            "request.comments" to comments,
            "request.elevation" to elevation,
            "request.subproject_id" to subprojectId,
            "request.discipline_id" to disciplineId,
            "request.discipline" to disciplineName,
            "request.area_id" to areaId,
            "request.area" to area,
            "request.subarea_id" to subareaId,
            "request.subarea" to subarea,
            "request.request_status_id" to requestStatusId,
            "request.information" to information,
            "request.eav_template_id" to eavTemplateId,
            "request.estimates_authorization" to estimatesAuthorization,
            "request.request_start_date" to requestStartDate,
            "request.request_end_date" to requestEndDate,
            "request.request_responsible_id" to requestResponsibleId,
            "request.scope_start_date" to scopeStartDate,
            "request.scope_end_date" to scopeEndDate,
            "request.scope_responsible_id" to scopeResponsibleId,
            "request.progress_start_date" to progressStartDate,
            "request.progress_end_date" to progressEndDate,
            "request.progress_responsible_id" to progressResponsibleId,
            "request.uuid" to uuid,
        ) + getFlexibleFormulaFields(state, "eav_template_request")
    }

    override fun flexibleName(): String {
        return "requests"
    }

    companion object {
        @JsonIgnore
        fun filterByPerformance(state: AppState): MutableList<Request> {
            // Keeps requests whose status is "in_planning" or "in_performance" and drops those
            // with an unknown status. The result is a new mutable list in the map's value order.
            return state.requests.values.filter {
                (state.requestStatuses[it.requestStatusId]?.i18nId == "in_planning" || state.requestStatuses[it.requestStatusId]?.i18nId == "in_performance")
            }.toMutableList()
        }

        @JsonIgnore
        fun filterByScope(state: AppState): MutableList<Request> {
            // Applies the same status rule as isInScoping to every request in the state.
            return state.requests.values.filter {
                (state.requestStatuses[it.requestStatusId]?.i18nId == "confirmed" || state.requestStatuses[it.requestStatusId]?.i18nId == "in_scoping")
            }.toMutableList()
        }

        /**
         * Starts with id 0, elevation 0.0 and the "registered" status, or null if that status is
         * absent. new(state) finishes the setup; the cast throws if it returns anything but
         * a Request.
         */
        @JsonIgnore
        fun new(state: AppState, template: EavTemplate, subprojectId: Int): Request {
            val eavTemplateId = template.id
            val requestStatus = RequestStatus.getStatus(state, "registered")
            val requestStatusId = requestStatus?.id

            // new(state) here is the inherited function, not the Boolean new property. The
            // template is stored both as the object and by its id.
            return Request(
                id = 0,
                requestStatusId = requestStatusId,
                elevation = 0.0,
                subprojectId = subprojectId,
                eavTemplate = template,
                eavTemplateId = eavTemplateId
            ).new(state) as Request
        }

    }

}
