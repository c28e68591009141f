package com.pelnolio.pms.sync.models.payloads

/**
 * Asks for the titles of the scopes or progresses of one request.
 */
data class TitlePayload(
    val requestId: Int,
)
