/*
 * Carries one entry for the state buffer; bufferId just reads back id.
 */
package br.com.pelnolio.pms.models.payloads

/**
 * The buffer entry is stored under id; buffer wins over formulaPayload when both are set.
 */
data class BufferPayload(val id: Int, val buffer: Any? = null, val formulaPayload: FormulaPayload? = null) {
    val bufferId: Int
        get() = id
}
