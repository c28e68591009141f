/*
 * Holds an optional date and an optional responsible id for a progress-service fetch.
 */
package br.com.pelnolio.pms.models.payloads

import java.util.Date

data class ProgressServiceFetchPayload(val date: Date?, val responsibleId: Int?)
