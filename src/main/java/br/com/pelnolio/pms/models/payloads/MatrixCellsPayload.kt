/*
 * Identifies a matrix plus an optional column id and row id.
 */
package br.com.pelnolio.pms.models.payloads

data class MatrixCellsPayload(val matrixId: Int, val columnId: Int?, val rowId: Int?)
