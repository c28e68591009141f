package com.pelnolio.pms.sync.api.pms.model

import com.pelnolio.pms.sync.models.Inactive

// One module's poll answer: the changed records, the ids made inactive since the last sync and
// the number of records the server holds for the query (for paging).
data class BatchContent<T>(
    val name: String = "",
    val data: List<T> = emptyList(),
    val inactives: List<Inactive> = emptyList(),
    val total: Int = 0
)
