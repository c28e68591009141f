package br.com.pelnolio.pms.models.payloads

/**
 * Values of columnDescription among the contract services of the discipline that match
 * columnsSelected (keys are column descriptions).
 */
data class FetchContractColumnValuesPayload(
        val disciplineId: Int,
        val columnDescription: String,
        val columnsSelected: Map<String, Any> = emptyMap())
