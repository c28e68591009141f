package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.api.pms.model.PollRoutes

/**
 * pollingType is "POLLING_ALL" or "FIRST_POLLING_ALL".
 */
data class BatchPayload(val pollingType: String, val pollRoutes: PollRoutes)
