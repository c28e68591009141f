/*
 * Describes records whose data lives in a map of template-defined columns keyed by column
 * description, alongside pictures, signatures, comments and location metadata, and supplies
 * default logic to read, validate, copy and edit that map. Most lookups take an AppState and
 * filter its eavColumns, columnTypes, formulaServices and formulas by this record's eavTemplateId.
 * Jackson reaches the map through JsonAnySetter and JsonAnyGetter, so unbound JSON keys land in
 * flexibleColumns and are written back out as top-level properties. The copy-style hooks return
 * this unchanged here, and implementers may override them. The put* helpers either mutate
 * flexibleColumns in place or return a fresh map for a caller to hand to those hooks.
 */
package com.pelnolio.pms.sync.models.base

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.commons.payloads.LocationMetaDataPayload
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Attachment
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.FormulaService
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Scope
import java.util.Date

/**
 * Members used below but not declared here (id, isWritable, isDirty, baseCopy) come from Editable
 * or its supertypes.
 */
interface FlexibleEditable : Editable {
    @get:JsonIgnore
    val pictures: List<Picture>

    /**
     * This is the only member here mapped to an explicit JSON name; most of the others are
     * excluded with JsonIgnore.
     */
    @get:JsonProperty("number")
    val number: Int?

    @get:JsonIgnore
    val signatures: List<Picture>

    // Pictures followed by the signatures, the latter flagged as signatures
    @get:JsonIgnore
    val allPictures: List<Picture>?
        get() {
            // Two pictures and one signature give a three-element list whose last item has
            // isSignature = true; with neither, the getter returns null rather than an empty list.
            val all = arrayListOf<Picture>()
            all.addAll(pictures)
            all.addAll(signatures.map { it.copy(isSignature = true) })
            return if (all.isEmpty()) null else all
        }

    /**
     * Nearly every filter below compares a column's, section's or formula service's template id
     * with this value, so a null here matches nothing that has a non-null template id.
     */
    val eavTemplateId: Int?

    @get:JsonIgnore
    val flexibleColumns: MutableMap<String, Any?>

    @get:JsonIgnore
    val sections: Map<@JvmSuppressWildcards Int, EavSection>

    /**
     * This is the record's own column map, used by getRequiredEmptyFields and
     * getUniqueRepeatedFields, whereas columns(state) scans every column in AppState.
     */
    @get:JsonIgnore
    val columns: Map<@JvmSuppressWildcards Int, EavColumn>

    @get:JsonIgnore
    val attachments: List<Attachment>

    @JsonIgnore
    fun flexibleName(): String?

    val flexibleComments: Map<@JvmSuppressWildcards String, String>

    /**
     * Returns null when no comment is stored under key.
     */
    @JsonIgnore
    fun getFlexibleComment(key: String) = flexibleComments[key]

    /**
     * The default ignores the argument and returns this; putFlexibleComment builds a map of this
     * shape.
     */
    @JsonIgnore
    fun copyFlexibleComments(flexibleComments: Map<String, String>): FlexibleEditable {
        return this
    }

    @get:JsonIgnore
    val locationMetaData: Map<@JvmSuppressWildcards String, LocationMetaDataPayload>

    /**
     * The default ignores the argument and returns this; putLocationMetaData builds a map of this
     * shape.
     */
    @JsonIgnore
    fun copyLocationMetaData(locationMetaData: Map<String, LocationMetaDataPayload>): FlexibleEditable {
        return this
    }

    /**
     * Only Scope, Progress, ProgressService and EstimateService expose quantity; any other
     * implementer reads as 0.0 rather than null.
     */
    @get:JsonIgnore
    val flexibleQuantity: Double?
        get() = when (this){
            is Scope -> quantity
            is Progress -> quantity
            is ProgressService -> quantity
            is EstimateService -> quantity
            else -> 0.0
        }

    /**
     * Same type dispatch as flexibleQuantity; other implementers read as 0.0.
     */
    @get:JsonIgnore
    val flexibleWorkingHours: Double?
        get() = when (this){
            is Scope -> workingHours
            is Progress -> workingHours
            is ProgressService -> workingHours
            is EstimateService -> workingHours
            else -> 0.0
        }

    /**
     * Same type dispatch as flexibleQuantity; other implementers read as 0.
     */
    @get:JsonIgnore
    val flexibleCrews: Int?
        get() = when (this){
            is Scope -> crews
            is Progress -> crews
            is ProgressService -> crews
            is EstimateService -> crews
            else -> 0
        }

    /**
     * Same type dispatch as flexibleQuantity; other implementers read as 0.
     */
    @get:JsonIgnore
    val flexibleCrewSize: Int?
        get() = when (this){
            is Scope -> crewSize
            is Progress -> crewSize
            is ProgressService -> crewSize
            is EstimateService -> crewSize
            else -> 0
        }

    /**
     * The default contributes no formula fields; getFlexibleFormulaFields is the helper that
     * builds them under a prefix.
     */
    @JsonIgnore
    fun getFormulaFields(state: AppState): Map<String, Any?> {
        return emptyMap()
    }

    @JsonIgnore
    fun getFlexibleFormulaFields(state: AppState, prefix: String): Map<String, Any?> {
        // Keys take the form prefix.description: prefix "scope", column "Area" and value 12 give
        // "scope.Area" -> 12. A stored value wins; otherwise getDefault supplies false for boolean
        // columns, and columns with neither are left out rather than mapped to null.
        val fields = mutableMapOf<String, Any?>()
        for (col in this.columns(state)) {
            val field = this.flexibleColumns[col.description]
                    ?: this.getDefault(state, col)
                    ?: continue
            fields["$prefix.${col.description}"] = field
        }
        return fields
    }

    @JsonIgnore
    fun fieldIsFilled(columnType: String?, description: String): Boolean {
        if (columnType == null)
            return false
        val field = this.getFlexibleColumn(description)
        if (field == null)
            return false
        else {
            if (columnType == "boolean")
                return field.toString() != "false"
            else
                return field.toString().isNotEmpty()
        }
    }

    /**
     * Returns the titles of filled columns whose value also appears in the same column of a
     * sibling with the same template and a different id. For example, own "Tag" = "A-1" and a
     * sibling's "Tag" = "A-1" add that column's title. When AppState gives no siblings, nothing is
     * reported.
     */
    private fun getRepeatedFields(state: AppState, columns: List<EavColumn>): List<String> {
        val repeatedFields = mutableListOf<String>()
        val siblings = state.getSiblingFlexibleEditables(this)?.values
                ?.filter { (it.eavTemplateId == eavTemplateId) && (this.id != it.id) }

        for (col in columns) {
            val columnDescription = col.description ?: continue
            val columnType = col.columnType?.description
            val ownFieldFilled = this.fieldIsFilled(columnType, columnDescription)

            if (ownFieldFilled) {
                val ownFieldValue: String = this.getFlexibleColumn(columnDescription).toString()
                // Values are compared by their string forms, so 5 and "5" match.
                val foundRepeated = siblings?.firstOrNull { ownFieldValue == it.getFlexibleColumn(columnDescription).toString() }
                if (foundRepeated != null)
                    // A repeated column without a title is left out of the result.
                    col.title?.let { repeatedFields.add(it) }
            }
        }

        return repeatedFields
    }

    @JsonIgnore
    private fun getEmptyFields(columns: List<EavColumn>): List<String> {
        val emptyFields = mutableListOf<String>()
        for (col in columns) {
            val columnDescription = col.description ?: continue
            // When the column has no type, its description is passed as the type. fieldIsFilled
            // then does not return false for a null type, and it treats the column as non-boolean
            // unless the description is "boolean".
            val columnType = col.columnType?.description ?: columnDescription
            if (!this.fieldIsFilled(columnType, columnDescription))
                // An empty column without a title is left out of the result.
                col.title?.let { emptyFields.add(it) }
        }
        return emptyFields
    }

    @JsonIgnore
    fun getRequiredEmptyFields(columns: List<EavColumn> = this.columns.values.toList()): List<String> {
        val filtered = columns.filter { col ->
            col.eavTemplateId == eavTemplateId && col.mandatory
        }
        return getEmptyFields(filtered)
    }

    @JsonIgnore
    fun getRequiredEmptyFields(state: AppState): List<String> {
        // Without a template nothing can be required. Otherwise the columns come from AppState and
        // are still filtered by template and mandatory flag in the overload above.
        val eavTemplateId = this.eavTemplateId ?: return mutableListOf()
        return this.getRequiredEmptyFields(columns = state.getMandatoryEmptyFields(eavTemplateId))
    }

    @JsonIgnore
    fun getUniqueRepeatedFields(state: AppState): List<String> {
        // unique is compared with true, so a null flag counts as not unique.
        val uniqueColumns = columns.values.filter { col ->
            eavTemplateId == col.eavTemplateId && col.unique == true
        }
        return getRepeatedFields(state, uniqueColumns)
    }

    /**
     * Copies via newCopy (fresh uuid, dirty, timestamps now) and passes the flexible map, minus
     * picture and signature columns, to copyFlexibleFields. A record with no template uses id 0
     * for the exclusion list, which is recomputed for each map entry.
     */
    @JsonIgnore
    fun duplicate(state: AppState) = this.newCopy().copyFlexibleFields(
            this.flexibleColumns.filter { col ->
                (col.key !in this@FlexibleEditable.eavColumnsBlackList(state, this@FlexibleEditable.eavTemplateId ?: 0))
            }.toMutableMap()
    )

    // Picture and signature columns of the template, which are not carried over on duplicate
    @JsonIgnore
    private fun eavColumnsBlackList(state: AppState, eavTemplateId: Int): List<String?> {
        // Types are resolved through state.columnTypes by columnTypeId, so a column whose type id
        // is unknown has a null type and is not excluded. The returned descriptions may include
        // null.
        val typesToBlockCopy = arrayOf("picture", "signature")
        return state.eavColumns.values
                .filter { col ->
                    val columnType = state.columnTypes[col.columnTypeId]?.description
                    (col.eavTemplateId == eavTemplateId && columnType in typesToBlockCopy)
                }
                .map { col -> col.description }
    }

    @JsonIgnore
    private fun hasSomethingDirty(items: List<Model>): Boolean {
        // reduce throws on an empty sequence, so the empty case must return false first. Otherwise
        // the result is true when any item is dirty.
        if (items.isEmpty())
            return false

        return items
                .asSequence()
                .map { it.isDirty }
                .reduce { acc, b -> acc || b }
    }

    @JsonIgnore
    fun hasDirtySignatures(): Boolean {
        return this.hasSomethingDirty(this.signatures)
    }

    @JsonIgnore
    fun hasDirtyPictures(): Boolean {
        return this.hasSomethingDirty(this.pictures)
    }

    /**
     * Takes the first formula service in AppState with the same template id; if several match, map
     * iteration order decides.
     */
    @JsonIgnore
    fun getFormulaService(state: AppState): FormulaService? = state.formulaServices.values
            .firstOrNull { it.eavTemplateId == this.eavTemplateId }

    /**
     * Every formula getter follows the same path: formula service for this template, then the
     * formula id, then the Formula in state.formulas. A missing link at any step yields null.
     */
    @JsonIgnore
    fun getCrewSizeFormula(state: AppState): Formula? = this.getFormulaService(state)?.crewSizeFormulaId
            ?.let { state.formulas[it] }

    @JsonIgnore
    fun getCrewsFormula(state: AppState): Formula? = this.getFormulaService(state)?.crewsFormulaId
            ?.let { state.formulas[it] }

    @JsonIgnore
    fun getNormHoursFormula(state: AppState): Formula? = this.getFormulaService(state)?.normHoursFormulaId
            ?.let { state.formulas[it] }

    @JsonIgnore
    fun getTeamTargetHoursFormula(state: AppState): Formula? = this.getFormulaService(state)?.teamTargetHoursFormulaId
            ?.let { state.formulas[it] }

    @JsonIgnore
    fun getWorkingHoursFormula(state: AppState): Formula? = this.getFormulaService(state)?.workingHoursFormulaId
            ?.let { state.formulas[it] }

    @JsonIgnore
    fun getBudgetTargetHoursFormula(state: AppState): Formula? = this.getFormulaService(state)?.budgetTargetHoursFormulaId
            ?.let { state.formulas[it] }

    @JsonIgnore
    fun getQuantityFormula(state: AppState): Formula? = this.getFormulaService(state)?.quantityFormulaId
            ?.let { state.formulas[it] }

    /**
     * True when any of the norm, team target or budget target hours flags is set; false when the
     * template has no formula service.
     */
    @JsonIgnore
    fun isSectionHoursVisible(state: AppState): Boolean {
        val formulaService = this.getFormulaService(state)
        return if (formulaService != null) {
            formulaService.normHoursVisible ||
                    formulaService.teamTargetHoursVisible ||
                    formulaService.budgetTargetHoursVisible
        } else false
    }

    @JsonAnySetter
    fun setFlexibleColumn(key: String, value: Any?) {
        if (value != null) {
            this.flexibleColumns[key] = value
        }
    }

    @JsonAnyGetter
    fun flexibleColumns(): MutableMap<String, Any?> {
        return this.flexibleColumns
    }

    @JsonIgnore
    fun copyFlexibleFields(flexibleColumns: Map<String, @JvmSuppressWildcards Any?>): FlexibleEditable {
        return this
    }

    @JsonIgnore
    fun copyWithFlexible(eavColumn: EavColumn, content: Any?): FlexibleEditable {
        return this
    }

    @JsonIgnore
    fun getFlexibleColumn(key: String?) = this.flexibleColumns[key]

    /**
     * Yields a map only when the stored value is itself a Map, with keys turned into strings: {1:
     * "x"} becomes {"1": "x"}. Any other value gives null.
     */
    @JsonIgnore
    fun getFlexibleColumnVariables(key: String?) = getFlexibleColumn(key)
            ?.let { it as? Map<*, *> }
            ?.map { it.key.toString() to it.value }
            ?.toMap()
            ?.toMutableMap()

    @JsonIgnore
    fun getColumn(state: AppState, description: String) = columns(state)
            .find { col -> col.description == description }

    @JsonIgnore
    fun columns(state: AppState): List<EavColumn> = state.eavColumns.values
            .filter { col -> col.eavTemplateId == this.eavTemplateId }

    @JsonIgnore
    fun children(state: AppState): List<FlexibleEditable> {
        return emptyList()
    }

    @JsonIgnore
    fun getValueOrDefault(eavColumn: EavColumn): Any? {
        val flexibleColumn = this.getFlexibleColumn(eavColumn.description)
        return flexibleColumn?.toString() ?: eavColumn.defaultValue
    }

    @JsonIgnore
    fun getDefault(state: AppState, eavColumn: EavColumn): Any? {
        return if (eavColumn.isIt(state, "boolean"))
            false
        else null
    }

    @JsonIgnore
    fun firstColumn(state: AppState): EavColumn? {
        val textColumns = state.eavColumns.values
                .filter { col ->
                    col.eavTemplateId == eavTemplateId
                    && (col.checkType(state, "string") || col.checkType(state, "formula"))
                }
        if (textColumns.isEmpty())
            return null

        var firstColumn = textColumns[0]
        var minPosition = firstColumn.position
        for (i in 1 until textColumns.size) {
            val column = textColumns[i]
            if (minPosition > column.position) {
                firstColumn = column
                minPosition = column.position
            }
        }
        return firstColumn
    }

    @JsonIgnore
    fun firstValue(state: AppState): Any? =
            this.flexibleColumns[firstColumn(state)?.description]

    @JsonIgnore
    fun getDisciplineId(state: AppState): Int? =
            state.eavTemplates[eavTemplateId]?.disciplineId

    @JsonIgnore
    fun getFlexibleFieldsDefaultValues(state: AppState): Map<String, Any?> {
        val templateColumns = state.eavColumns
                .filterValues { col ->
                    col.eavTemplateId == eavTemplateId
                            && col.defaultValue != null
                }
        val defaultValues = linkedMapOf<String, Any?>()
        for (col in templateColumns.values) {
            val description = col.description ?: continue
            // toString turns a missing type into the string "null", which matches neither date
            // case.
            val columnType = col.getColumnType(state)?.description.toString()
            defaultValues[description] = when {
                col.defaultValue == "current_date" && "date" == columnType ->
                    DateHelper.formatDate(Date(), DateHelper.AMERICAN_DATE)
                col.defaultValue == "current_date" && "date_time" == columnType ->
                    DateHelper.formatDate(Date(), DateHelper.UTC_WITHOUT_MILLIS)
                else -> col.defaultValue
            }
        }
        return defaultValues
    }

    @get:JsonIgnore
    val eavTemplate: EavTemplate?

    @get:JsonIgnore
    val isCommentable: Boolean

    @JsonIgnore
    fun putFlexibleColumn(col: EavColumn, content: Any?): Map<String, Any?> {
        val description: String? = col.description
        val prevFlexField: Any? = this.getFlexibleColumn(description)
        val prevContent = HashMap(this.flexibleColumns)

        val newContent: Any? = when {
            "picture" == col.columnTypeDescription ->
                this.putPictureField(prevFlexField, content)
            else -> content
        }
        description?.let {
            prevContent[description] = newContent
        }

        return prevContent
    }

    @JsonIgnore
    fun putFlexibleComment(col: EavColumn, comment: String?): Map<String, String> {
        val description: String? = col.description
        val prevContent = HashMap(this.flexibleComments)

        // A null comment is stored as an empty string rather than removing the entry.
        val newContent = comment ?: ""

        description?.let {
            prevContent[description] = newContent
        }
        return prevContent
    }

    @JsonIgnore
    fun putLocationMetaData(col: EavColumn, content: LocationMetaDataPayload?): Map<String, LocationMetaDataPayload> {
        val description: String? = col.description
        val prevContent = HashMap(this.locationMetaData)

        // Null content is stored as an empty payload with 0.0f rather than removing the entry.
        val newContent = content ?: LocationMetaDataPayload("", 0.0f)

        description?.let {
            prevContent[description] = newContent
        }
        return prevContent
    }

    @JsonIgnore
    fun copyParentId(parentId: Int) : FlexibleEditable {
        return this
    }

    fun getFilteredFlexibleSummaryList(flexible: FlexibleEditable): MutableList<EavColumn> {
        // Ignores this and works on flexible's own column map: columns are sorted by position,
        // then kept only when the type is renderable and the column is visible on mobile. A null
        // type or flag excludes the column.
        return flexible.columns.values.toList()
                .sortedBy {
                    it.position
                }.filter { column ->
                    column.columnType?.isRenderable ?: false && column.visibleOnMobile ?: false
                }.toMutableList()
    }

    fun getFilteredFlexibleSummaryList(flexible: FlexibleEditable, sectionId: Int): List<EavColumn> {
        // Narrows that list to one section id, keeping the position order.
        return getFilteredFlexibleSummaryList(flexible).filter { col ->
            col.eavSectionId == sectionId
        }
    }

    fun getGalleryColumns(state: AppState): List<EavColumn> {
        // The type comes from state.columnTypes, so a column with an unknown type id is left out.
        return state.eavColumns.values.filter {
            val columnType = state.columnTypes[it.columnTypeId]
            it.eavTemplateId == this.eavTemplateId && columnType?.description == "picture"
        }
    }

    @JsonIgnore
    fun getAttachmentByUuid(uuid: String) = this.attachments.firstOrNull { it.uuid == uuid }

    @JsonIgnore
    fun putPicture(picture: Picture, eavColumn: EavColumn): FlexibleEditable {
        val pictureUuid = picture.uuid ?: return this
        val columnDescription = eavColumn.description ?: return this

        if (picture.isSignature) {
            flexibleColumns[columnDescription] = pictureUuid
        } else {
            val picList = (flexibleColumns[columnDescription] as? List<*> ?: emptyList<Any>()) + pictureUuid
            flexibleColumns[columnDescription] = picList
        }

        return this
    }

    @JsonIgnore
    @Deprecated("Will be changed for the new removePicture soon")
    fun removePictureDep(eavColumn: EavColumn, picture: Picture): FlexibleEditable {
        // Removes the uuid from the column's list in place, then returns copyPictures applied to
        // the pictures list without it.
        val pictureUuid = picture.uuid ?: return this

        val newPictures = pictures.filter { it.uuid != pictureUuid }

        removePictureFromFlexList(eavColumn, pictureUuid)
        return copyPictures(newPictures)
    }

    @JsonIgnore
    fun removePicture(eavColumn: EavColumn, picture: Picture): FlexibleEditable {
        val pictureUuid = picture.uuid ?: return this
        removePictureFromFlexList(eavColumn, pictureUuid)
        return this
    }

    @JsonIgnore
    fun removePictureFromFlexList(col: EavColumn, uuid: String) {
        // Non-picture columns and values that are not lists are ignored. remove drops only the
        // first occurrence, so a uuid stored twice remains once.
        if (col.columnTypeDescription != "picture") return
        val columnDescription = col.description ?: return
        val pics = getFlexibleColumn(columnDescription) as? List<String> ?: return
        val newPics = pics.toMutableList()
        newPics.remove(uuid)
        flexibleColumns[columnDescription] = newPics
    }

    @JsonIgnore
    fun copyPictures(pictures: List<Picture> = this.pictures, signatures: List<Picture> = this.signatures): FlexibleEditable {
        return this
    }

    @JsonIgnore
    private fun putPictureField(flexibleField: Any?, content: Any?): List<Any> {
        // Merges the existing entries (nulls dropped) and a new string uuid into an
        // insertion-ordered set, so [a, b] plus "a" stays [a, b] and plus "c" gives [a, b, c].
        // Non-string content adds nothing.
        val pictures = mutableSetOf<Any>()
        (flexibleField as? List<*>)?.mapNotNull { it }?.let(pictures::addAll)
        (content as? String)?.also { pictures += it }
        return pictures.toList()
    }

    @JsonIgnore
    fun newCopy(): FlexibleEditable {
        // Gives the copy a new uuid, marks it alive, dirty and dupValid, and sets both timestamps
        // to now. The cast throws ClassCastException if baseCopy returns something that is not a
        // FlexibleEditable.
        return baseCopy(
                uuid = Identifier.generateUUID(),
                alive = true,
                dirty = true,
                dupValid = true,
                updatedAt = Date(),
                createdAt = Date()
        ) as FlexibleEditable
    }

    @JsonIgnore
    fun new(state: AppState): FlexibleEditable {
        // Order matters: template default values go through copyFlexibleFields first, then
        // baseCopy gives that result the next id from state, a fresh uuid and new = true.
        return this
                .copyFlexibleFields(flexibleColumns = this.getFlexibleFieldsDefaultValues(state))
                .baseCopy(id = state.getNextAvailableId(),
                        uuid = Identifier.generateUUID(),
                        new = true
                        ) as FlexibleEditable
    }

    @JsonIgnore
    fun update(callback: (FlexibleEditable) -> FlexibleEditable): FlexibleEditable {
        // A record that is not writable is returned unchanged and the callback is never called.
        // Otherwise the callback's result is marked dirty, its failed flag is cleared and
        // updatedAt is set to now.
        return if (this.isWritable) {
            callback(this)
                    .baseCopy(
                            dirty = true,
                            failed = false,
                            updatedAt = Date()
                    ) as FlexibleEditable
        } else this
    }
}
