/*
 * Holds a Formula, its input variables and a nullable result. getRightVariables extends a copy of
 * those variables with the values that the formula's fields resolve.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Formula
import com.pelnolio.pms.sync.models.FormulaField
import com.pelnolio.pms.sync.models.base.FlexibleEditable

data class FormulaPayload(var formula: Formula, var variables: Map<String, Any>, var result: Any?) {

    fun getRightVariables(state: AppState, flexible: FlexibleEditable): Map<String, Any> {
        val rightVariables = variables.toMutableMap()

        for (field: FormulaField in this.formula.formulaFields) {
            val fieldName = field.getDescription()

            // A null value skips the field and keeps any prior entry under that name, and later
            // fields see values added by earlier ones.
            val variable = field.getValue(state, flexible, rightVariables) ?: continue
            rightVariables[fieldName] = variable
        }
        return rightVariables
    }
}
