/*
 * Names a discipline plus an estimate-service flag for a contract columns fetch.
 */
package br.com.pelnolio.pms.models.payloads

data class FetchContractColumnsPayload(val disciplineId: Int, val isEstimateService: Boolean)
