/*
 * Holds an optional period and an optional responsible id for a progress-service fetch.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.payloads.Period

data class ProgressServiceFetchPeriodPayload(val period: Period?, val responsibleId: Int?)
