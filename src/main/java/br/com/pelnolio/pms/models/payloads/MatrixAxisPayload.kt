/*
 * Names a matrix and an optional axis id; axisType simply returns id.
 */
package br.com.pelnolio.pms.models.payloads

/**
 * id is the buffer id the axis list is saved under, and also tells which axis is asked for.
 */
data class MatrixAxisPayload(val matrixId: Int, val axisId: Int?, val id: Int) {
    val axisType: Int
        get() = id
}
