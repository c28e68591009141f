package br.com.pelnolio.pms.models.payloads

/**
 * Keys of columnsSelected are column descriptions.
 */
data class FetchFilteredContractsPayload(val disciplineId: Int, val columnsSelected: Map<String, Any> = emptyMap())
