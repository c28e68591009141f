/*
 * Carries the formula settings of one EAV template as JSON and as an ObjectBox entity. Each
 * nullable formula id points at the formula that computes crew size, crews, norm hours, team
 * target hours, working hours, budget target hours or quantity, and each Boolean says whether that
 * figure is shown. The sync flags and timestamps come from Model. FormulaService_ names every
 * stored field, and FormulaServiceCursor writes them, so a new field needs a Property there and a
 * slot in put. The field new has no Property, so it is not stored.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * _id is the store key and defaults to id. A record from the server with id 42 is keyed 42, while
 * one built with id 0 starts at 0 and gets its key from the store on the first put.
 */
data class FormulaService(
        override val id: Int = 0,
        @get:JsonProperty("eav_template_id")
        val eavTemplateId: Int? = null,
        @get:JsonProperty("crew_size_formula_id")
        val crewSizeFormulaId: Int? = null,
        @get:JsonProperty("crews_formula_id")
        val crewsFormulaId: Int? = null,
        @get:JsonProperty("norm_hours_formula_id")
        val normHoursFormulaId: Int? = null,
        @get:JsonProperty("team_target_hours_formula_id")
        val teamTargetHoursFormulaId: Int? = null,
        @get:JsonProperty("working_hours_formula_id")
        val workingHoursFormulaId: Int? = null,
        @get:JsonProperty("budget_target_hours_formula_id")
        val budgetTargetHoursFormulaId: Int? = null,
        @get:JsonProperty("quantity_formula_id")
        val quantityFormulaId: Int? = null,
        @get:JsonProperty("norm_hours_visible")
        val normHoursVisible: Boolean = false,
        @get:JsonProperty("team_target_hours_visible")
        val teamTargetHoursVisible: Boolean = false,
        @get:JsonProperty("budget_target_hours_visible")
        val budgetTargetHoursVisible: Boolean = false,
        @get:JsonProperty("crew_size_visible")
        val crewSizeVisible: Boolean = false,
        @get:JsonProperty("crews_visible")
        val crewsVisible: Boolean = false,
        @get:JsonProperty("working_hours_visible")
        val workingHoursVisible: Boolean = false,
        @get:JsonProperty("quantity_visible")
        val quantityVisible: Boolean = false,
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
        var _id: Long = id.toLong()
) : Model
