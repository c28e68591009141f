package com.pelnolio.pms.sync.models.batch

import com.pelnolio.pms.sync.models.base.SearchParam

/**
 * Only name and query lack defaults.
 */
internal data class Search(
    val name: String,
    val query: String,
    val requestId: Int? = null,
    val searchByItems: Boolean = false,
    val eavTemplateId: Int? = null,
    val params: Map<SearchParam, String>? = null,
    val searchMode: Int = SEARCH_MODE_DEFAULT,
    val statusIds: List<Int> = emptyList(),
) {
    companion object {
        const val SEARCH_MODE_DEFAULT = 0
        const val SEARCH_MODE_REQUEST_HAS_RESULT = 1
        const val SEARCH_MODE_PLANNING_HAS_RESULT = 2

        /**
         * Negative, so it cannot equal any search mode constant (0 to 2).
         */
        const val NO_SEARCH = -1
    }
}
