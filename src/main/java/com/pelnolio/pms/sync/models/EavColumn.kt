/*
 * Describes one flexible column of a template: its position, validation flags, type id, links to a
 * formula and a matrix, and its drop values, mapped to JSON by Jackson. The renamed is-getters of
 * the nullable Booleans carry an explicit @get:JsonProperty, since Jackson by default takes
 * is-prefixed getters as properties only for primitive boolean. The helpers resolve the column
 * type from the attached columnType first, then from AppState.columnTypes by columnTypeId, and
 * build the validity and type checks on that. It answers SearchParam with its description as key
 * and its title as label.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.base.SearchParam
import java.util.Date

/**
 * A flexible column of a template. The columnType, formula, matrix and drops that the forms need
 * are attached at run time and never stored.
 */
data class EavColumn(
        override val id: Int = 0,
        val position: Double = 0.0,
        @get:JvmName("isCommentAllowed")
        @param:JsonProperty("comment_allowed")
        @get:JsonProperty("comment_allowed")
        val commentAllowed: Boolean? = null,
        val information: String? = null,
        val title: String? = null,
        val description: String? = null,
        @get:JvmName("isRequired")
        @param:JsonProperty("required")
        @get:JsonProperty("required")
        val required: Boolean? = null,
        val unique: Boolean? = null,
        @get:JsonProperty("default_value")
        val defaultValue: String? = null,
        @get:JsonProperty("column_type_id")
        val columnTypeId: Int? = null,
        val tag: String? = null,
        val metadata: String? = null,
        @get:JsonProperty("eav_section_id")
        val eavSectionId: Int? = null,
        @param:JsonProperty("eav_template_id")
        @get:JsonProperty("eav_template_id")
        val eavTemplateId: Int? = null,
        @get:JvmName("isVisibleOnMobile")
        @param:JsonProperty("visible_on_mobile")
        @get:JsonProperty("visible_on_mobile")
        val visibleOnMobile: Boolean? = null,
        @get:JsonProperty("matrix_id")
        val matrixId: Int? = null,
        @get:JsonProperty("formula_id")
        val formulaId: Int? = null,
        @get:JsonProperty("preview_on_mobile")
        val isPreviewOnMobile: Boolean? = null,
        @get:JsonProperty("number_of_digits")
        val numberOfDigits: Int = 0,
        @get:JsonProperty("is_dynamic_drop")
        val isDynamicDrop: Boolean? = null,
        val mandatory: Boolean = false,
        val drops: List<String>? = null,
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
        @JsonIgnore val columnType: ColumnType? = null,
        @JsonIgnore val formula: Formula? = null,
        @JsonIgnore val matrix: Matrix? = null,
        @JsonIgnore val datasheetFilterGroups: DatasheetFilterGroup? = null,
        // Visibility set by the visibility formulas of an open form
        @JsonIgnore val visible: Boolean = true,
        var _id: Long = id.toLong()
) : Model, SearchParam {
    // Reads only the attached columnType; unlike getColumnType it never falls back to AppState, so
    // a column that has only a columnTypeId gives null here.
    @get:JsonIgnore
    val columnTypeDescription: String?
        get() = columnType?.description

    // Shown on the mobile forms
    @get:JsonIgnore
    @get:JvmName("isVisibleColumn")
    val isVisible: Boolean
        get() = visibleOnMobile == true

    // The property above gets the JVM getter name isVisibleColumn because its default getter name,
    // isVisible, would clash with this function. Both return true only when visibleOnMobile is
    // true, so null counts as hidden; neither reads the visible field set by the formulas.
    @JsonIgnore
    fun isVisible(): Boolean = isVisible

    // An attached type wins; otherwise columnTypeId is looked up in state.columnTypes, and an id
    // with no entry gives null. So a column with an attached type whose id is absent from the
    // state passes checkType for that type's description yet fails isIt.
    @JsonIgnore
    fun getColumnType(state: AppState): ColumnType? = columnType ?: state.columnTypes[columnTypeId]

    // Active columns of a known type
    @JsonIgnore
    fun isValidColumn(state: AppState): Boolean = active && !pendingDestroy && getColumnType(state) != null

    // Compares with the type stored in the state
    @JsonIgnore
    fun isIt(state: AppState, type: String): Boolean = state.columnTypes[columnTypeId]?.description == type

    // Compares with the attached type, else the one stored in the state
    @JsonIgnore
    fun checkType(state: AppState, type: String): Boolean = getColumnType(state)?.description == type

    // Returns null, so this type names no search table.
    override fun searchTable(): String? = null

    // Description is the search key and title, below, the label; either one may be null.
    override fun searchKey(): String? = description

    override fun searchLabel(): String? = title
}
