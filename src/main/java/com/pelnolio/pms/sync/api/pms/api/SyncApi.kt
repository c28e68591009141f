/*
 * Makes the sign-in, version, lookup and picture calls, and downloads whole modules page by page.
 * Each call builds a short-lived Api, a BaseRoute holding the credentials, to reach the shared
 * result handling and paging helpers. batch seeds the query and hands off to batchPage. batchPage
 * requests one page, merges it into the earlier ones and reports to the one shared watcher, then
 * either asks for the next page or hands the merged content to success.
 */
package com.pelnolio.pms.sync.api.pms.api

import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.api.pms.api.routes.BaseRoute
import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.models.LookupFieldsValue
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Subproject
import com.pelnolio.pms.sync.models.User
import com.pelnolio.pms.sync.models.Version
import java.io.IOException
import java.util.Date
import okhttp3.ResponseBody
import retrofit2.Callback

/**
 * The calls that belong to no module route: sign-in, app version, lookups, pictures by uuid and the
 * batches that download any module. Error statuses reach error with the server's message.
 */
class SyncApi private constructor() {

    /**
     * There is one watcher for the whole singleton: watch replaces any earlier one, and concurrent
     * batches report to the same function. By default it does nothing.
     */
    private var watcher: (Int, Int) -> Unit = { _, _ -> }

    /**
     * The watcher is told (skip, total) as each batch page arrives.
     */
    fun watch(watcher: (Int, Int) -> Unit) {
        this.watcher = watcher
    }

    fun login(email: String, password: String, success: (User?) -> Unit, error: (HttpNotification) -> Unit) {
        Api("").let { it.routes.login(email, password).enqueue(it.callback(success, error)) }
    }

    fun version(success: (Version?) -> Unit, error: (HttpNotification) -> Unit) {
        Api("").let { it.routes.getVersion().enqueue(it.callback(success, error)) }
    }

    fun lookupFieldsValue(credentials: String, subproject: Subproject?, eavColumnId: Int,
                          success: (LookupFieldsValue?) -> Unit, error: (HttpNotification) -> Unit) {
        Api(credentials).let {
            it.routes.getLookupFieldsValue(credentials, eavColumnId, params(subproject)).enqueue(it.callback(success, error))
        }
    }

    fun pictureByUuid(credentials: String, subproject: Subproject?, uuid: String,
                      success: (Picture?) -> Unit, error: (HttpNotification) -> Unit) {
        // params returns a new map on every call, so adding uuid here can't leak into other
        // requests.
        val query = params(subproject).apply { put("uuid", uuid) }
        Api(credentials).let {
            // Only the first picture of the answer is kept; a missing body, missing data or empty
            // list gives success(null).
            it.routes.getPictures(credentials, query).enqueue(it.callback({ content -> success(content?.data?.firstOrNull()) }, error))
        }
    }

    /**
     * Downloads every page of the module's records changed since lastSync (all of them when it is
     * null) and hands over one content, read as clazz.
     */
    fun <T> batch(credentials: String, subproject: Subproject?, name: String, clazz: Class<T>, lastSync: Date?,
                  success: (BatchContent<T>) -> Unit, error: (HttpNotification) -> Unit, pageSize: Int = 100) {
        val query = params(subproject)
        // updated_since limits the download to changed records, written in UTC with milliseconds.
        lastSync?.let { query["updated_since"] = DateHelper.formatDate(it, DateHelper.UTC_WITH_MILLIS) }
        // Downloading starts at skip 0, with BatchContent(name) as the running total.
        batchPage(Api(credentials), name, clazz, query, pageSize, 0, BatchContent(name), success, error)
    }

    private fun <T> batchPage(api: Api, name: String, clazz: Class<T>, query: MutableMap<String, String>, pageSize: Int, skip: Int,
                              taken: BatchContent<T>, success: (BatchContent<T>) -> Unit, error: (HttpNotification) -> Unit) {
        // Each request gets its own copy of query, so whatever the paging step adds never reaches
        // the map shared by every page. getBatch answers a raw ResponseBody, which is read here as
        // BatchContent of clazz because the module type is known only at run time.
        api.routes.getBatch(api.credentials, name, api.page(query.toMutableMap(), pageSize, skip)).enqueue(api.callback(callback@{ body: ResponseBody? ->
            val type = JsonSerializer.mapper.typeFactory.constructParametricType(BatchContent::class.java, clazz)
            // A body the module's class can't read is reported like any other IO failure
            val page: BatchContent<T> = try {
                // use closes the body after reading; a null body falls back to BatchContent(name).
                body?.use { JsonSerializer.mapper.readValue(it.charStream(), type) } ?: BatchContent(name)
            } catch (e: IOException) {
                return@callback error(HttpNotification(e))
            }
            // data and inactives grow with every page, while the other fields, total among them,
            // come from the newest page.
            val content = page.copy(data = taken.data + page.data, inactives = taken.inactives + page.inactives)
            watcher(skip, page.total)
            // The next page starts pageSize further on, e.g. skip 0, 100 and 200 with the default
            // pageSize. Pages run one after another, each requested only once the previous one has
            // arrived.
            if (api.hasNextPage(page.total, skip, pageSize)) {
                batchPage(api, name, clazz, query, pageSize, skip + pageSize, content, success, error)
            } else {
                success(content)
            }
        }, error))
    }

    /**
     * Scopes a query to the subproject: subproject_id always, and project_id only when it is set.
     * A null subproject gives an empty map.
     */
    private fun params(subproject: Subproject?): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        subproject?.let {
            params["subproject_id"] = it.id.toString()
            it.projectId?.let { projectId -> params["project_id"] = projectId.toString() }
        }
        return params
    }

    /**
     * Lets SyncApi use BaseRoute's helpers. callback passes error twice, so refused requests and
     * network failures land in the same function.
     */
    private class Api(credentials: String) : BaseRoute(credentials) {

        fun <T> callback(success: (T?) -> Unit, error: (HttpNotification) -> Unit): Callback<T> = handleResult(success, error, error)

        fun page(query: MutableMap<String, String>, pageSize: Int, skip: Int) = buildPaginatedParams(query, pageSize, skip)

        fun hasNextPage(total: Int, skip: Int, pageSize: Int) = shouldTakeNextPage(total, skip, pageSize)
    }

    companion object {
        private val instance = SyncApi()

        @JvmStatic
        fun getInstance(): SyncApi = instance
    }
}
