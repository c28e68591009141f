package com.pelnolio.pms.sync.models.payloads

/**
 * The ids of each module in one sync status ("dirty", "sync_error" or "discard").
 */
data class SyncStatusPayload(
    val statusType: String,
    val statusMap: Map<String, HashSet<Int>>,
)
