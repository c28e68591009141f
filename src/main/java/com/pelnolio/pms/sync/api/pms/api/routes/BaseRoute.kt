/*
 * Base for the API route classes: it builds the Retrofit Routes endpoint from the companion's
 * ENDPOINT and supplies Callback factories that route each answer to a success or failure
 * callback. Both factories turn failures into an HttpNotification through handleResponseFailure.
 * Pagination helpers write page_size and skip into a caller's query map.
 */
package com.pelnolio.pms.sync.api.pms.api.routes

import android.util.Log
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.commons.error.TypeOfNotification
import com.pelnolio.pms.sync.api.retrofit.RetrofitBuilder
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseRoute(
        val credentials: String
) {

    private val tag = javaClass.simpleName
    /**
     * Built per instance from ENDPOINT at construction, so setEndpoint must run before routes are
     * created; existing instances keep the earlier base URL.
     */
    val routes: Routes = RetrofitBuilder.createApiEndpoint(Routes::class.java, ENDPOINT)

    protected fun <T> handleResponse(error: (HttpNotification) -> Unit, success: (T?) -> Unit): Callback<T> {
        return object : Callback<T> {

            override fun onResponse(call: Call<T>,
                                    response: Response<T>) {
                Log.i(tag, "Response success")
                // An error status code goes to error with the server's message and code.
                if (response.isSuccessful) success(response.body()) else handleResponseFailure(response, error)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // The throwable t is not passed on; error receives the generic "Response is null"
                // warning with code -2.
                handleResponseFailure(null, error)
            }
        }
    }

    /**
     * Unlike handleResponse, only a successful answer reaches success: an error status goes to
     * syncError with the server's message and code, a network failure to error.
     */
    protected fun <T> handleResult(success: (T?) -> Unit, syncError: (HttpNotification) -> Unit, error: (HttpNotification) -> Unit): Callback<T> {
        return object : Callback<T> {

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) success(response.body()) else handleResponseFailure(response, syncError)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                handleResponseFailure(null, error)
            }
        }
    }

    /**
     * With a response, the notification carries the error body text, or an empty string when there
     * is none, plus the HTTP status. Reading the body can throw IOException, and then the
     * exception itself becomes the notification.
     */
    fun handleResponseFailure(response: Response<*>?, error: (HttpNotification) -> Unit) {
        var notification: HttpNotification

        try {
            if (response != null) {
                notification = HttpNotification(
                        response.errorBody()?.string() ?: "",
                        response.code())
            } else {
                notification = HttpNotification("$tag: Response is null",
                        -2,
                        TypeOfNotification.WARNING)
            }
        } catch (e: IOException) {
            notification = HttpNotification(e)
        }

        Log.e(tag, "Response fail, $notification")
        error(notification)
    }

    protected fun buildPaginatedParams(query: MutableMap<String, String>, pageSize: Int, skip: Int): MutableMap<String, String> {
        // Writes into and returns the caller's own map, overwriting any existing page_size or
        // skip.
        query["page_size"] = pageSize.toString()
        query["skip"] = skip.toString()
        return query
    }

    protected fun buildPaginatedParams(query: MutableMap<String, String>): MutableMap<String, String> {
        query["page_size"] = PAGE_SIZE.toString()
        query["skip"] = SKIP.toString()
        return query
    }

    protected fun shouldTakeNextPage(total: Int, skip: Int, pageSize: Int): Boolean {
        // E.g. total 250, skip 200, pageSize 100 gives 250 > 300, false, so no further page; with
        // skip 100 it is 250 > 200, true.
        return total > skip + pageSize
    }

    companion object {
        /** The endpoint url */
        fun setEndpoint(endpoint: String) {
            ENDPOINT = endpoint
        }

        private var ENDPOINT: String = "https://demo-api.example"
        private const val PAGE_SIZE = 100
        private const val SKIP = 0
    }
}
