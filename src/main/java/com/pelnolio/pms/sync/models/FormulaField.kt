/*
 * Holds one formula variable as sent in JSON and finds its value when an equation is evaluated.
 * getValue tries three sources in turn: the caller's variables entry under description, then the
 * record's getFormulaFields entry under lookup, then defaultValue. For example, lookup
 * "inspection.number" on an Inspect whose number is 7 gives 7 when variables has no entry; a null
 * number falls through to defaultValue.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * A variable of a formula. description is the variable name in the equation; a lookup field
 * reads its value from the record ("Table.field"), the others are typed in with defaultValue
 * as the start.
 */
data class FormulaField(
        val id: Int = 0,
        @param:JsonProperty("formula_id")
        @get:JsonProperty("formula_id")
        val formulaId: Int? = null,
        @get:JvmName("descriptionValue")
        @param:JsonProperty("description")
        @get:JsonProperty("description")
        val description: String = "",
        @get:JsonProperty("label")
        val label: String? = null,
        @get:JsonProperty("variable_type_id")
        val variableTypeId: Int? = null,
        @get:JsonProperty("default_value")
        val defaultValue: String? = null,
        @get:JsonProperty("lookup")
        val lookup: String? = null
) {
    /**
     * The property getter is renamed descriptionValue on the JVM so this explicit getter can exist
     * without a signature clash; it is JSON-ignored so description is written once.
     */
    @JsonIgnore
    fun getDescription(): String = description

    @get:JsonIgnore
    val isLookupField: Boolean
        get() = lookup != null

    /**
     * A null label falls back to description, the name used in the equation.
     */
    @JsonIgnore
    fun title(): String = label ?: description

    @JsonIgnore
    fun variableType(state: AppState): VariableType? = state.variableTypes[variableTypeId]

    // A value already given wins, then the record's field for a lookup, then the default
    @JsonIgnore
    fun getValue(state: AppState, flexible: FlexibleEditable, variables: MutableMap<String, Any>): Any? =
            variables[description]
                    ?: lookup?.let { flexible.getFormulaFields(state)[it] }
                    ?: defaultValue
}
