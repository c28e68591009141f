package com.pelnolio.pms.sync.models.payloads

import com.pelnolio.pms.sync.models.Datasheet

/**
 * The datasheets of a template sharing one value in the grouping column; datasheets is filled
 * when the group is opened.
 */
data class DatasheetGroupPayload(
    val templateId: Int,
    val column: String?,
    val value: String,
    val count: Int = 0,
    val datasheets: Map<Int, Datasheet> = emptyMap(),
)
