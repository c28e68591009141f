/*
 * Datasheet is an immutable sync record that Jackson writes under a "datasheet" root, holding a
 * subproject link, an EAV template reference, sync-state flags, flexible column values with
 * comments, pictures, signatures, attachments and location metadata. Changes go through copy
 * helpers that return new instances, which the base interfaces call to rebuild a datasheet with
 * new identity, flags, flexible values or media. Formula evaluation reads fixed "datasheet.*" keys
 * merged with flexible fields.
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
 * Nullable fields default to null and flags to false, except editable, which defaults to true;
 * idAsString and _id are derived from id when the instance is built.
 */
@JsonRootName("datasheet")
data class Datasheet(
        override val id: Int = 0,

        @get:JsonProperty("subproject_id")
        val subprojectId: Int? = null, // Int Null
        @get:JsonProperty("eav_template_id")
        override val eavTemplateId: Int? = null, // Int Null
        override val number: Int? = null, // Int Null

        @get:JsonProperty("item_key")
        val itemKey: String? = null, // String
        @get:JsonProperty("updated_at")
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING)
        override val updatedAt: Date? = null, // DateTime
        @get:JsonProperty("created_at")
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", shape = JsonFormat.Shape.STRING)
        override val createdAt: Date? = null, // DateTime
        override val active: Boolean = false,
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

        val idAsString: String = id.toString(),
        override val uuid: String? = null,
        @JsonIgnore override val draft: Boolean = false,
        override var _id: Long = id.toLong()

) : FlexibleEditable, Pictures<Datasheet> {

    // Fixed collection name "datasheets", used by the flexible-editing base logic.
    override fun flexibleName(): String {
        return "datasheets"
    }

    // On a key clash, the flexible fields on the right of "+" win over the fixed "datasheet.*"
    // entries.
    @JsonIgnore
    override fun getFormulaFields(state: AppState): Map<String, Any?> = mapOf(
            "datasheet.id" to id,
            "datasheet.subproject_id" to subprojectId,
            "datasheet.eav_template_id" to eavTemplateId,
            "datasheet.number" to number,
            "datasheet.uuid" to uuid
    ) + getFlexibleFormulaFields(state, "eav_template_datasheet")

    // A missing key or a stored null both give "", so this never returns null.
    @JsonIgnore
    override fun getFlexibleColumn(key: String?): Any? {
        return flexibleColumns[key] ?: ""
    }

    // A blank value falls back to the column default: a stored null turns into "" and then into
    // defaultValue, while a stored 0 becomes "0" and is kept.
    @JsonIgnore
    override fun getValueOrDefault(eavColumn: EavColumn): Any? {
        return getFlexibleColumn(eavColumn.description)?.toString()?.takeIf { it.isNotEmpty() } ?: eavColumn.defaultValue
    }

    // The base duplicate is cast back to Datasheet and its number is cleared, so the duplicate
    // carries no number.
    override fun duplicate(state: AppState): Datasheet = (super.duplicate(state) as Datasheet).copy(number = null)

    // Marks the record as changed and clears any earlier sync error, leaving every other field as
    // it was.
    @JsonIgnore
    fun touch(): Datasheet = copy(dirty = true, syncError = false)

    // Only the identity, sync-flag and timestamp fields are replaced; content fields are carried
    // over unchanged.
    override fun baseCopy(id: Int, _id: Long, uuid: String?, new: Boolean, dirty: Boolean, draft: Boolean, discard: Boolean, pendingDestroy: Boolean, syncError: Boolean, copied: Boolean, createdAt: Date?, updatedAt: Date?): Model {
        return copy(id = id, updatedAt = updatedAt, createdAt = createdAt, dirty = dirty, new = new, pendingDestroy = pendingDestroy, syncError = syncError, discard = discard, copied = copied, uuid = uuid, draft = draft, _id = _id)
    }

    // The incoming map is copied into a new mutable map, so later edits to either map do not reach
    // the other.
    override fun copyFlexibleFields(flexibleColumns: Map<String, Any?>): FlexibleEditable =
            copy(flexibleColumns = flexibleColumns.toMutableMap())

    override fun copyPictures(pictures: List<Picture>, signatures: List<Picture>): FlexibleEditable =
            copy(pictures = pictures, signatures = signatures)

    override fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): FlexibleEditable =
            copy(locationMetaData = locationMetaData)

    override fun copyFlexibleComments(flexibleComments: Map<String, String>): FlexibleEditable =
            copy(flexibleComments = flexibleComments)

    // Splits a single list by isSignature; for example, three pictures with one signature give two
    // pictures and one signature.
    @JsonIgnore
    override fun copyWithPictures(newPictures: List<Picture>): Datasheet =
            copy(pictures = newPictures.filterNot { it.isSignature }, signatures = newPictures.filter { it.isSignature })

    companion object {
        // subprojectId is null when the state has no subproject; the template object is attached
        // to the instance before new(state) runs, and the result is cast back to Datasheet.
        @JsonIgnore
        fun new(datasheetTemplate: EavTemplate, state: AppState): Datasheet = Datasheet(
                eavTemplateId = datasheetTemplate.id,
                subprojectId = state.subproject?.id,
                eavTemplate = datasheetTemplate)
                .new(state) as Datasheet
    }
}
