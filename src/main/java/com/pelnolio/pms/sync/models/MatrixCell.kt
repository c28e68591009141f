/*
 * Holds one cell of a matrix, the number stored where a column axis and a row axis meet, and reads
 * and writes it as JSON with snake_case names for its ids and update time.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import java.util.Date

/**
 * _id defaults to id, so a cell that arrives with id 7 is stored under key 7, while one built with
 * the default id 0 gets its key on the first put. MatrixCell_ holds properties only for the five
 * cell fields and _id, so the Model flags here have no stored column.
 */
data class MatrixCell(
        override val id: Int = 0,
        @get:JsonProperty("matrix_id")
        val matrixId: Int = 0,
        @get:JsonProperty("column_axis_id")
        val columnAxisId: Int? = null,
        @get:JsonProperty("row_axis_id")
        val rowAxisId: Int? = null,
        val value: Double = 0.0,
        @get:JsonProperty("updated_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        override val updatedAt: Date? = null,
        override val createdAt: Date? = null,
        override val active: Boolean = true,
        override val dirty: Boolean = false,
        override val new: Boolean = false,
        override val pendingDestroy: Boolean = false,
        override val syncError: Boolean = false,
        override val discard: Boolean = false,
        var _id: Long = id.toLong()
) : Model
