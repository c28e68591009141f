package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonProperty

data class MatrixCell(
        val id: Int = 0,
        @get:JsonProperty("matrix_id")
        val matrixId: Int = 0,
        @get:JsonProperty("column_axis_id")
        val columnAxisId: Int? = null,
        @get:JsonProperty("row_axis_id")
        val rowAxisId: Int? = null,
        val value: Double = 0.0,
        var _id: Long = id.toLong()
)
