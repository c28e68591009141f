package com.pelnolio.pms.sync.models.batch

import com.pelnolio.pms.sync.models.base.SearchParam

/**
 * Only name and query lack defaults.
 */
data class Search(
    val name: String,
    val query: String,
    val requestId: Int? = null,
    val searchByItems: Boolean = false,
    val eavTemplateId: Int? = null,
    val params: Map<SearchParam, String?>? = null,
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

        /**
         * The same search in the words of the search screens: the module as application, table or
         * entity, the text as term, the params as searchParams, queryParams or subjectParams, the
         * mode as type, category, page or offset, the status ids as tags or scopingStatuses.
         */
        operator fun invoke(
            name: String? = null,
            query: String? = null,
            application: String? = name,
            table: String? = application,
            entity: String? = table,
            term: String? = query,
            requestId: Int? = null,
            eavTemplateId: Int? = null,
            params: Map<SearchParam, String?>? = null,
            searchParams: Map<SearchParam, String?>? = params,
            queryParams: Map<SearchParam, String?>? = searchParams,
            subjectParams: Map<SearchParam, String?>? = queryParams,
            type: Int? = null,
            category: Int? = type,
            page: Int? = category,
            offset: Int? = page,
            tags: List<Int>? = null,
            scopingStatuses: List<Int>? = tags,
        ): Search = Search(
            name = entity ?: "",
            query = term ?: "",
            requestId = requestId,
            eavTemplateId = eavTemplateId,
            params = subjectParams,
            searchMode = offset ?: SEARCH_MODE_DEFAULT,
            statusIds = scopingStatuses ?: emptyList(),
        )
    }
}
