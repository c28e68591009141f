// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Glide {

    internal val client: OkHttpClient by lazy { OkHttpClient() }

    internal val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(4) { runnable -> Thread(runnable, "glide-load").apply { isDaemon = true } }
    }

    /**
     * Glide ties loads to an Activity's lifecycle; this stub never does.
     */
    @JvmStatic
    fun with(context: Context): RequestManager = RequestManager(context.applicationContext ?: context)
}
