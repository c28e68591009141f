/*
 * Gives a module's REST route its create, update, get and paged fetch on top of the Retrofit calls
 * a subclass supplies. Each operation builds its call, enqueues it and passes the answer through
 * handleResult to the caller's callbacks, so results arrive asynchronously. fetch chains one
 * request per page, carrying the records taken so far into the next request, and hands the caller
 * a single content. defaultParams and buildFilterParams scope queries to the subproject given at
 * construction.
 */
package com.pelnolio.pms.sync.api.pms.api.routes

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.base.Model
import retrofit2.Call

/**
 * A module's create, update, get and paged fetch. In every operation success gets the server's
 * record, syncError an error status with the server's message, error a network failure.
 */
abstract class UpdateableRoute<T : Model>(
        credentials: String,
        val subproject: Subproject?
) : BaseRoute(credentials) {

    abstract fun createCall(item: T): Call<T>

    abstract fun updateCall(id: Int, item: T): Call<T>

    abstract fun fetchCall(query: MutableMap<String, String>): Call<BatchContent<T>>

    abstract fun getCall(id: Int): Call<T>

    abstract fun getCall(id: Int, query: MutableMap<String, String>): Call<T>

    fun create(item: T, success: (T?) -> Unit, syncError: (HttpNotification) -> Unit, error: (HttpNotification) -> Unit) {
        createCall(item).enqueue(handleResult(success, syncError, error))
    }

    fun update(item: T, success: (T?) -> Unit, syncError: (HttpNotification) -> Unit, error: (HttpNotification) -> Unit) {
        // The path id comes from the item itself, so the item must already carry its server id.
        updateCall(item.id, item).enqueue(handleResult(success, syncError, error))
    }

    fun get(id: Int, success: (T?) -> Unit, error: (HttpNotification) -> Unit) {
        // get has no separate syncError, so both the error status and the network failure go to
        // the one error callback.
        getCall(id).enqueue(handleResult(success, error, error))
    }

    /**
     * Takes page after page of pageSize records while the total says more remain, then hands over
     * one content holding them all.
     */
    fun fetch(query: MutableMap<String, String>, success: (BatchContent<T>) -> Unit, error: (HttpNotification) -> Unit, pageSize: Int = 100) {
        fetchPage(query, pageSize, 0, emptyList(), success, error)
    }

    private fun fetchPage(query: MutableMap<String, String>, pageSize: Int, skip: Int, taken: List<T>,
                          success: (BatchContent<T>) -> Unit, error: (HttpNotification) -> Unit) {
        // A copy of the query is used for each page, so the paging parameters added for this page
        // never alter the caller's map.
        fetchCall(buildPaginatedParams(query.toMutableMap(), pageSize, skip)).enqueue(handleResult({ content ->
            val page = content ?: BatchContent()
            val data = taken + page.data
            if (shouldTakeNextPage(page.total, skip, pageSize)) {
                fetchPage(query, pageSize, skip + pageSize, data, success, error)
            } else {
                // The last page's name, inactives and total are kept, and only data is replaced by
                // every page's records; for example, pages of 100, 100 and 30 give 230 records.
                success(page.copy(data = data))
            }
        }, error, error))
    }

    /**
     * The project and subproject the records belong to.
     */
    protected fun defaultParams(): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        subproject?.let {
            params["subproject_id"] = it.id.toString()
            it.projectId?.let { projectId -> params["project_id"] = projectId.toString() }
        }
        return params
    }

    /**
     * The default params with the query's filters; the first page when the query names none.
     */
    protected fun buildFilterParams(query: MutableMap<String, String>): MutableMap<String, String> {
        val params = defaultParams()
        params.putAll(if (query.containsKey("page_size")) query else buildPaginatedParams(query))
        return params
    }
}
