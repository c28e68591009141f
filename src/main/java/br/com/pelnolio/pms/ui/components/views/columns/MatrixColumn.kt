/*
 * Shows a matrix lookup field: two axis selectors pick a column axis and a row axis, and a text
 * view shows the value of the matching cell. Choosing an axis dispatches ActionCreator requests
 * for narrowed axis options and for the cell. The results come back in AppState.buffer, and
 * onChanged reads them into the axis lists and cellContent, then re-renders. init must run before
 * the first render, because buildContent shows nothing while matrix is null. Each cell update and
 * each reset reports the two axis descriptions and the cell value through changeCallback as three
 * separate maps.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.payloads.MatrixAxisPayload
import br.com.pelnolio.pms.models.payloads.MatrixCellsPayload
import br.com.pelnolio.pms.models.populator.MatrixPopulator
import br.com.pelnolio.pms.utils.DecimalHelper

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Matrix
import com.pelnolio.pms.sync.models.MatrixAxis
import com.pelnolio.pms.sync.models.MatrixCell
import com.pelnolio.pms.sync.models.base.FlexibleEditable

import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class MatrixColumn(context: Context) : ColumnScaffold(context, false) {

    private var matrix: Matrix? = null
    var cellContent: String? = null
    var selectedColumnAxis: MatrixAxis? = null
    var selectedRowAxis: MatrixAxis? = null
    val columnAxisList: MutableList<MatrixAxis> = mutableListOf()
    val rowAxisList: MutableList<MatrixAxis> = mutableListOf()

    /**
     * Uses the matrix already attached to the column, or else builds one from state.matrices with
     * MatrixPopulator; if neither exists, matrix stays null and the field renders empty. It starts
     * with every axis of each kind as an option and restores the earlier selection from the stored
     * record.
     */
    fun init(eavColumn: EavColumn, flexibleEditable: FlexibleEditable) {
        val state: AppState = DpmsApplication.redukt.state
        matrix = if (eavColumn.matrix != null) {
            eavColumn.matrix
        } else {
            state.matrices[eavColumn.matrixId]?.let { MatrixPopulator.populate(state, it) }
        }
        cellContent = content
        setColumnAxisList(matrix?.columnAxes?.values?.toMutableList())
        setRowAxisList(matrix?.rowAxes?.values?.toMutableList())
        selectedColumnAxis = getAxisContent(flexibleEditable, matrix?.eavColumnAxis, columnAxisList)
        selectedRowAxis = getAxisContent(flexibleEditable, matrix?.eavRowAxis, rowAxisList)
    }

    /**
     * The record stores each axis choice under the description of that axis's EavColumn, and the
     * stored text is matched against axis descriptions; a missing key or a non-string value gives
     * null, meaning nothing is selected.
     */
    private fun getAxisContent(flexible: FlexibleEditable, eavColumn: EavColumn?, axesList: List<MatrixAxis>): MatrixAxis? {
        val readProperty: String = eavColumn?.description ?: ""
        val axisDescription: String? = flexible.flexibleColumns[readProperty] as? String
        return axesList.find { it.description == axisDescription }
    }

    override fun buildContent() {
        val m: Matrix = matrix ?: return
        DSL.orientation(LinearLayout.VERTICAL)
        // Column axis selector
        axis {
            title(m.eavColumnAxis?.title)
            items(columnAxisList)
            selected(selectedColumnAxis)
            // Selecting asks for axis options narrowed by this choice, tagged COLUMN_AXIS_ID, and
            // then for the cell of the current pair.
            onSelect { axis: MatrixAxis? ->
                selectedColumnAxis = axis
                fetchAxisList(MatrixAxisPayload(m.id, axis?.id, COLUMN_AXIS_ID))
                fetchMatrixCells()
            }
        }
        // Row axis selector
        axis {
            title(m.eavRowAxis?.title)
            items(rowAxisList)
            selected(selectedRowAxis)
            onSelect { axis: MatrixAxis? ->
                selectedRowAxis = axis
                fetchAxisList(MatrixAxisPayload(m.id, axis?.id, ROW_AXIS_ID))
                fetchMatrixCells()
            }
        }
        // Cell value
        DSL.textView {
            DSL.size(MATCH_PARENT, MATCH_PARENT)
            DSL.padding(R.dimen.padding_small)
            BaseDSL.margin(0, context.dp(R.dimen.margin_default))
            DSL.padding(context.dp(R.dimen.padding_default))
            BaseDSL.centerVertical()
            DSL.textSize(context.sp(R.dimen.subtitle_text_size))
            DSL.textColor(context.color(R.color.font_alternate))
            DSL.backgroundResource(R.drawable.background_matrix_fields)

            // Null or non-numeric content shows as empty text rather than as raw text; for example
            // "12.5" is formatted by DecimalHelper with the app state, while "abc" shows nothing.
            val currentValue: Double? = cellContent?.toDoubleOrNull()
            val formattedValue: String = currentValue?.let {
                DecimalHelper.format(DpmsApplication.redukt.state, it)
            } ?: ""

            DSL.text(formattedValue)
        }
    }

    internal fun fetchAxisList(payload: MatrixAxisPayload) {
        ActionCreator.instance.getMatrixAxes(payload)
    }

    internal fun fetchMatrixCells() {
        // With no matrix, or with neither axis chosen, there is nothing to look up; one axis may
        // still be null, and the payload then carries a null id for it.
        val matrixId: Int = matrix?.id ?: return
        if (selectedColumnAxis == null && selectedRowAxis == null) return
        val columnAxisId: Int? = selectedColumnAxis?.id
        val rowAxisId: Int? = selectedRowAxis?.id
        val payload = MatrixCellsPayload(matrixId, columnAxisId, rowAxisId)
        ActionCreator.instance.getMatrixCell(payload)
    }

    /**
     * Only buffer changes matter, because both axis lists and the cell arrive there.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return newState.buffer != oldState.buffer
    }

    override fun onChanged(state: AppState) {
        updateMatrix(state)
    }

    private fun updateMatrix(state: AppState) {
        updateAxes(state)
        updateCell(state)
        render()
    }

    private fun updateAxes(state: AppState) {
        // With nothing selected, the full axis sets are restored instead of the narrowed ones.
        if (selectedColumnAxis == null && selectedRowAxis == null) {
            setColumnAxisList(matrix?.columnAxes?.values?.toMutableList())
            setRowAxisList(matrix?.rowAxes?.values?.toMutableList())
            return
        }
        // Axis ids stored under ROW_AXIS_ID replace the column options, and those under
        // COLUMN_AXIS_ID replace the row options; a key absent from the buffer leaves that list as
        // it is.
        buildAxisList(state, ROW_AXIS_ID)?.let { setColumnAxisList(it) }
        buildAxisList(state, COLUMN_AXIS_ID)?.let { setRowAxisList(it) }
    }

    private fun buildAxisList(state: AppState, axisId: Int): List<MatrixAxis>? {
        // Returns null when the buffer holds no list under axisId. Ids unknown to state.matrixAxes
        // are skipped, and repeats collapse by axis id in first-seen order, so [3, 5, 3] with 5
        // unknown yields just axis 3.
        val axisReference = state.buffer[axisId] as? List<Number> ?: return null
        val axisMap = mutableMapOf<Int, MatrixAxis>()
        axisReference.forEach { axisElement ->
            val axis = state.matrixAxes[axisElement.toInt()] ?: return@forEach
            axisMap[axis.id] = axis
        }
        return axisMap.values.toList()
    }

    private fun updateCell(state: AppState) {
        val matrixId: Int = matrix?.id ?: return
        // The cell is keyed by the matrix id in the same buffer as the axis lists; without a cell,
        // the old value is kept and nothing is reported.
        val cell = state.buffer[matrixId] as? MatrixCell ?: return
        cellContent = cell.value.toString()
        statelessContent(content = cellContent)
        changeMatrix()
    }

    private fun setColumnAxisList(axisList: List<MatrixAxis>?) {
        // Null leaves the current options untouched, and equal contents skip the clear-and-copy.
        if (columnAxisList == axisList) return
        axisList?.let {
            columnAxisList.clear()
            columnAxisList.addAll(axisList)
        }
    }

    private fun setRowAxisList(axisList: List<MatrixAxis>?) {
        if (rowAxisList == axisList) return
        axisList?.let {
            rowAxisList.clear()
            rowAxisList.addAll(axisList)
        }
    }

    /**
     * The order is column axis, row axis, then the cell; each call passes a map with the keys
     * column and content.
     */
    private fun changeMatrix() {
        changeMatrixContent(column = matrix?.eavColumnAxis, content = selectedColumnAxis?.description)
        changeMatrixContent(column = matrix?.eavRowAxis, content = selectedRowAxis?.description)
        changeMatrixContent(column = eavColumn, content = cellContent)
    }

    private fun changeMatrixContent(column: EavColumn?, content: String?) {
        val result: HashMap<String, Any?> = HashMap()
        result["column"] = column
        result["content"] = content
        changeCallback?.invoke(result)
    }

    /**
     * Reports nulls for all three values before clearing the buffer, so both listeners and stored
     * results are emptied.
     */
    override fun resetField() {
        selectedColumnAxis = null
        selectedRowAxis = null
        cellContent = null
        changeMatrix()
        ActionCreator.instance.clearBuffer()
        render()
    }

    override fun backgroundResource(): Int {
        return R.drawable.background_matrix_fields
    }

    companion object {

        /**
         * These ids serve both as the axis kind in MatrixAxisPayload and as the buffer keys read
         * by updateAxes.
         */
        const val COLUMN_AXIS_ID: Int = 2001
        const val ROW_AXIS_ID: Int = 2002
    }
}
