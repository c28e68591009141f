/*
 * Returns a copy of a matrix whose axes are the state's matrix axes carrying this matrix id, split
 * by axisType into two maps keyed by axis id, plus the column and row axis columns looked up by
 * their ids.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Matrix

/**
 * Gives a matrix its axes (column axes have axisType COLUMN_AXIS, row axes ROW_AXIS) and the
 * template columns the selected axes are stored in.
 */
object MatrixPopulator {
    const val COLUMN_AXIS = 1
    const val ROW_AXIS = 2

    fun populate(state: AppState, matrix: Matrix): Matrix {
        // Every axis in the state is scanned once here, and an axis whose axisType is neither
        // constant ends up in neither map.
        val axes = state.matrixAxes.values.filter { it.matrixId == matrix.id }
        return matrix.copy(
            columnAxes = axes.filter { it.axisType == COLUMN_AXIS }.associateBy { it.id },
            rowAxes = axes.filter { it.axisType == ROW_AXIS }.associateBy { it.id },
            eavColumnAxis = state.eavColumns[matrix.eavColumnAxisId],
            eavRowAxis = state.eavColumns[matrix.eavRowAxisId]
        )
    }
}
