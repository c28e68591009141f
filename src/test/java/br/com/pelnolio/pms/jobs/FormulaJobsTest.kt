/*
 * Checks formula jobs against a stub back end seeded with extra columns and formulas on template
 * 1. It covers a column computed from width, the visible and mandatory flags of the note column
 * following width, and a drop formula whose result lands in the estimate column. Each test signs
 * in, changes values through ActionCreator and polls the store with until.
 */
package br.com.pelnolio.pms.jobs

import br.com.pelnolio.pms.models.payloads.FlexibleDropFormulaPayload
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Test

/**
 * The request template gets a width, a formula column doubling it, a note shown from a width of
 * 2 and required from 5, and a result column for a drop formula.
 */
class FormulaJobsTest : JobTest() {

    override fun seed(seed: ObjectNode) {
        // Appends a column to the seed's eav_columns in template 1, section 1, with the
        // description as title and the id as position; formula_id is only written when given.
        fun column(id: Int, type: Int, description: String, formulaId: Int? = null) =
            (seed["eav_columns"] as ArrayNode).addObject().put("id", id).put("eav_template_id", 1).put("eav_section_id", 1)
                .put("column_type_id", type).put("description", description).put("title", description)
                .put("position", id).put("visible_on_mobile", true).apply { formulaId?.let { put("formula_id", it) } }
        // Appends a formula; eav_column_id and eav_column_field are left out when null, so formula
        // 4 is tied to no column.
        fun formula(id: Int, equation: String, columnId: Int?, field: String?) =
            (seed["formulas"] as ArrayNode).addObject().put("id", id).put("eav_template_id", 1).put("equation", equation)
                .apply { columnId?.let { put("eav_column_id", it) }; field?.let { put("eav_column_field", it) } }
        column(11, 3, "width")
        column(12, 9, "double_width", formulaId = 1)
        column(13, 1, "note")
        column(14, 3, "estimate")
        formula(1, "eav_template_request.width * 2", 12, null)
        formula(2, "eav_template_request.width > 2", 13, "visible_on_mobile")
        formula(3, "eav_template_request.width > 5", 13, "required")
        formula(4, "qty * 4", null, null)
    }

    private val request get() = state.requests.values.first()

    /**
     * Reads a flexible column as a Double through its text, so 7, 7.0 and "7.0" all give 7.0,
     * while a missing or non-numeric value gives null.
     */
    private fun number(column: String) = request.flexibleColumns[column]?.toString()?.toDoubleOrNull()

    @Test
    fun formulaColumnIsComputedFromTheRecordValues() {
        signIn()
        actions.updateFlexibleColumn(request, state.eavColumns.getValue(11), 3.5)
        // Width 3.5 times 2 gives 7.0 in double_width.
        until { number("double_width") == 7.0 }
    }

    @Test
    fun visibilityAndMandatoryFormulasFollowTheRecordValues() {
        signIn()
        actions.updateFlexibleColumn(request, state.eavColumns.getValue(11), 1)
        until { number("width") == 1.0 }
        actions.buildFormState(state.buildFormState(request))
        // Width 1 is not above 2, so the note in section 1 is hidden; the later checks expect the
        // form state to follow new widths without being built again.
        until { it.sectionsState[1]?.columns?.get(13)?.visible == false }
        actions.updateFlexibleColumn(request, state.eavColumns.getValue(11), 3)
        // Width 3 is above 2 but not above 5, so the note is shown and optional.
        until { it.sectionsState[1]?.columns?.get(13)?.let { note -> note.visible && !note.mandatory } == true }
        actions.updateFlexibleColumn(request, state.eavColumns.getValue(11), 6)
        until { it.sectionsState[1]?.columns?.get(13)?.mandatory == true }
    }

    @Test
    fun dropFormulaWritesItsResultIntoTheRecord() {
        signIn()
        actions.calculateDropFormula(FlexibleDropFormulaPayload(request, state.eavColumns.getValue(11),
            state.eavColumns.getValue(14), state.formulas.getValue(4), mutableMapOf("qty" to 3)))
        // qty 3 times 4 gives 12.0 in the estimate column.
        until { number("estimate") == 12.0 }
    }
}
