/*
 * Models a progress entry of a request. Its scope, template, quantities, crew and sync flags
 * travel as JSON under the root name progress, while linked objects and template data stay out of
 * JSON. The rules for editing, cancelling, deleting and duplicating all build on canEdit, which
 * reads the status from the attached progressStatus or from AppState. Hour totals sum the
 * progress's services found in AppState. The copy helpers return changed copies and leave the
 * receiver as it was.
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
 * extra in JSON maps to isExtra. updatedAtValue is worked out once from updatedAt when the object
 * is built, for example 1000 for a date one second after the epoch, and 0 when updatedAt is null.
 * _id starts as id, so a progress received with id 15 is stored under 15.
 */
@JsonRootName("progress")
data class Progress(
        override val id: Int = 0,
        @get:JsonProperty("request_id")
        val requestId: Int = 0,
        @get:JsonProperty("scope_id")
        val scopeId: Int? = null,
        @get:JsonProperty("scope_revision")
        val scopeRevision: String? = null,
        @get:JsonProperty("eav_template_id")
        override val eavTemplateId: Int? = null,
        override val number: Int? = null,
        @get:JsonProperty("progress_status_id")
        val progressStatusId: Int? = null,
        @get:JsonProperty("pending_cancel")
        val pendingCancel: Boolean = false,
        @param:JsonProperty("extra")
        @get:JsonProperty("extra")
        @get:JvmName("getExtraFlag")
        val isExtra: Boolean = false,
        override val quantity: Double? = null,
        @get:JsonProperty("working_hours")
        override val workingHours: Double? = null,
        override val crews: Int = 0,
        @get:JsonProperty("crew_size")
        override val crewSize: Int = 0,
        @JsonIgnore val request: Request? = null,
        @JsonIgnore val progressStatus: ProgressStatus? = null,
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
        override var _id: Long = id.toLong(),
        // updatedAt in milliseconds, for ordering in queries
        @JsonIgnore val updatedAtValue: Long = updatedAt?.time ?: 0L
) : BaseProgress, Pictures<Progress> {

    override fun flexibleName(): String {
        return "progresses"
    }

    // Keys prefixed with progress. expose the fixed fields to formulas, and the flexible fields
    // from getFlexibleFormulaFields with eav_template_progress are added after them. On a clashing
    // key the flexible value wins, because map plus keeps the right-hand entry.
    @JsonIgnore
    override fun getFormulaFields(state: AppState): Map<String, Any?> = mapOf(
            "progress.id" to id,
            "progress.request_id" to requestId,
            "progress.scope_id" to scopeId,
            "progress.eav_template_id" to eavTemplateId,
            "progress.number" to number,
            "progress.quantity" to quantity,
            "progress.working_hours" to workingHours,
            "progress.crews" to crews,
            "progress.crew_size" to crewSize,
            "progress.uuid" to uuid
    ) + getFlexibleFormulaFields(state, "eav_template_progress")

    // Sets dirty and clears syncError in a copy; the receiver keeps its flags.
    @JsonIgnore
    fun touch(): Progress = copy(dirty = true, syncError = false)

    // Copies only the identity, sync and date fields named in the parameters, and every other
    // field keeps its current value.
    override fun baseCopy(id: Int, _id: Long, uuid: String?, new: Boolean, dirty: Boolean, draft: Boolean, discard: Boolean, pendingDestroy: Boolean, syncError: Boolean, copied: Boolean, createdAt: Date?, updatedAt: Date?): Model {
        return copy(id = id, updatedAt = updatedAt, createdAt = createdAt, dirty = dirty, new = new, pendingDestroy = pendingDestroy, syncError = syncError, discard = discard, copied = copied, uuid = uuid, draft = draft, _id = _id)
    }

    // toMutableMap makes a fresh map, so later changes to the copy's flexibleColumns do not reach
    // the map that was passed in.
    override fun copyFlexibleFields(flexibleColumns: Map<String, Any?>): FlexibleEditable =
            copy(flexibleColumns = flexibleColumns.toMutableMap())

    override fun copyPictures(pictures: List<Picture>, signatures: List<Picture>): FlexibleEditable =
            copy(pictures = pictures, signatures = signatures)

    override fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): FlexibleEditable =
            copy(locationMetaData = locationMetaData)

    override fun copyFlexibleComments(flexibleComments: Map<String, String>): FlexibleEditable =
            copy(flexibleComments = flexibleComments)

    // Splits one list by isSignature. Three pictures of which one is a signature give two pictures
    // and one signature, each list keeping the input order.
    @JsonIgnore
    override fun copyWithPictures(newPictures: List<Picture>): Progress =
            copy(pictures = newPictures.filterNot { it.isSignature }, signatures = newPictures.filter { it.isSignature })

    @get:JsonIgnore
    override val historyName: String
        get() = "progress_histories"

    // Scoped items whose scope was revised after planning
    @get:JsonIgnore
    val isRevised: Boolean
        get() = scopeRevision == "revised"

    // Meets the interface's isExtra() with the stored flag. The property's getter is renamed
    // getExtraFlag on the JVM, so the two methods do not clash.
    override fun isExtra(): Boolean = isExtra

    // An attached progressStatus wins. Otherwise the status is looked up in state.progressStatuses
    // by progressStatusId.
    @JsonIgnore
    fun getStatus(state: AppState): ProgressStatus? = progressStatus ?: state.progressStatuses[progressStatusId]

    // Compared by i18nId only, so a progress without a known status never counts as done.
    @JsonIgnore
    override fun isDone(state: AppState): Boolean = getStatus(state)?.i18nId == "done"

    // pendingCancel alone is enough, so a progress counts as canceled whatever its status says.
    @JsonIgnore
    override fun isCanceled(state: AppState): Boolean = pendingCancel || getStatus(state)?.i18nId == "canceled"

    @JsonIgnore
    fun isInProgress(state: AppState): Boolean = getStatus(state)?.i18nId == "in_progress"

    // The other rules gate on this: a done status, a canceled status or pendingCancel blocks
    // editing, history edits, cancel, delete, duplication and new services.
    @JsonIgnore
    override fun canEdit(state: AppState): Boolean = !isDone(state) && !isCanceled(state)

    // Histories are shown whenever isLocalCreated is false, even for a done or canceled progress.
    @JsonIgnore
    override fun canShowHistories(state: AppState): Boolean = !isLocalCreated

    // Needs both an editable status and isLocalCreated false; canCancel below uses the same test.
    @JsonIgnore
    override fun canEditHistories(state: AppState): Boolean = canEdit(state) && !isLocalCreated

    @JsonIgnore
    override fun canCancel(state: AppState): Boolean = canEdit(state) && !isLocalCreated

    // Only items nobody reported work on can be deleted
    @JsonIgnore
    override fun canDelete(state: AppState): Boolean = canEdit(state) && histories(state).isNullOrEmpty()

    // Needs only an editable status, so unlike cancel or history edits, a progress for which
    // isLocalCreated is true can still be duplicated.
    @JsonIgnore
    override fun canDuplicate(state: AppState): Boolean = canEdit(state)

    // The services of this progress, duplicated along with it
    @JsonIgnore
    fun services(state: AppState): List<ProgressService> =
            state.progressServices.values.filter { it.progressId == id && !it.pendingDestroy && !it.draft }

    // Children are the same list as services, so anything that walks children sees only this
    // progress's services that are neither pendingDestroy nor draft.
    @JsonIgnore
    override fun children(state: AppState): List<FlexibleEditable> = services(state)

    // The progress service template of this progress' discipline, else the first one
    @JsonIgnore
    fun getProgressServiceTemplateId(state: AppState): Int? {
        // Only templates of type progress_service are candidates, and an empty list makes the
        // result null, which also turns canCreateService off.
        val templates = state.findEavTemplates("progress_service")
        val disciplineId = getDisciplineId(state)
        // A template with the progress's discipline wins. With template 5 of discipline 1 and
        // template 8 of discipline 2, a progress of discipline 2 gets 8, and one of discipline 3
        // falls back to the first, 5.
        return (templates.firstOrNull { it.disciplineId == disciplineId } ?: templates.firstOrNull())?.id
    }

    // Needs an editable status and at least one progress_service template to base the service on.
    @JsonIgnore
    fun canCreateService(state: AppState): Boolean = canEdit(state) && getProgressServiceTemplateId(state) != null

    // A service whose normHours is null adds 0.0, and no services give 0.0. The team and budget
    // totals below sum the same way.
    @JsonIgnore
    fun normHours(state: AppState): Double = services(state).sumOf { it.normHours ?: 0.0 }

    @JsonIgnore
    fun teamTargetHours(state: AppState): Double = services(state).sumOf { it.teamTargetHours ?: 0.0 }

    @JsonIgnore
    fun budgetTargetHours(state: AppState): Double = services(state).sumOf { it.budgetTargetHours ?: 0.0 }

    // Earned hours (norm hours times the progress made) over the hours spent; 0.0 before any work
    @JsonIgnore
    fun productivityFactor(state: AppState): Double {
        // actualHours is the divisor, so it is read once and checked before the division.
        val spent = actualHours(state)
        // For example, 40 norm hours at progress 0.5 with 25 hours spent give 0.5 * 40 / 25 = 0.8.
        // Spent hours of 0 or less return 0.0 without dividing.
        return if (spent > 0.0) actualProgress(state) * normHours(state) / spent else 0.0
    }

    companion object {
        /**
         * Builds a progress for the request with the template both referenced and attached, then
         * passes it through new(state). The cast throws ClassCastException if that call returns
         * anything but a Progress.
         */
        @JsonIgnore
        fun new(state: AppState, eavTemplate: EavTemplate, requestId: Int): Progress = Progress(
                requestId = requestId,
                eavTemplateId = eavTemplate.id,
                eavTemplate = eavTemplate)
                .new(state) as Progress
    }
}
