// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import okhttp3.Request
import java.io.File
import java.util.WeakHashMap

/**
 * One load: the model is fetched and decoded off the main thread, and the result is handed to the
 * listener and then to the ImageView or target on the main looper.
 */
class RequestBuilder<T> internal constructor(
        private val context: Context,
        private val transcode: (Bitmap) -> T
) {
    private var model: Any? = null
    private var errorId = 0
    private var listener: RequestListener<T>? = null

    fun load(model: Any?): RequestBuilder<T> {
        this.model = model
        return this
    }

    fun apply(options: RequestOptions): RequestBuilder<T> {
        errorId = options.errorId
        return this
    }

    // The stand-in keeps no disk or memory cache, so every load goes to its source.
    fun diskCacheStrategy(strategy: DiskCacheStrategy): RequestBuilder<T> = this

    fun skipMemoryCache(skip: Boolean): RequestBuilder<T> = this

    fun listener(listener: RequestListener<T>?): RequestBuilder<T> {
        this.listener = listener
        return this
    }

    /** A later load into the same ImageView replaces this one; a stale result is dropped. */
    fun into(view: ImageView) {
        val token = Any()
        synchronized(latest) { latest[view] = token }
        start { resource, error ->
            if (synchronized(latest) { latest[view] } !== token) return@start
            if (resource != null) {
                if (listener?.onResourceReady(resource, model, null, dataSource(), true) != true) {
                    when (resource) {
                        is Drawable -> view.setImageDrawable(resource)
                        is Bitmap -> view.setImageBitmap(resource)
                    }
                }
            } else if (listener?.onLoadFailed(error, model, null, true) != true && errorId != 0) {
                view.setImageResource(errorId)
            }
        }
    }

    fun <Y : Target<T>> into(target: Y): Y {
        start { resource, error ->
            if (resource != null) {
                if (listener?.onResourceReady(resource, model, target, dataSource(), true) != true) {
                    target.onResourceReady(resource, null)
                }
            } else {
                // Glide then also calls the target's onLoadFailed unless the listener returned
                // true; this stub's Target has no such method, so the target hears nothing.
                listener?.onLoadFailed(error, model, target, true)
            }
        }
        return target
    }

    private fun start(deliver: (T?, GlideException?) -> Unit) {
        val model = model
        Glide.executor.execute {
            val result = try {
                Result(transcode(decode(fetch(model))), null)
            } catch (e: Exception) {
                Result(null, e as? GlideException ?: GlideException("Failed to load $model", e))
            }
            main.post { deliver(result.resource, result.error) }
        }
    }

    private fun fetch(model: Any?): ByteArray = when {
        model is GlideUrl -> download(model.toStringUrl(), model.getHeaders())
        model is String && (model.startsWith("http://") || model.startsWith("https://")) -> download(model, emptyMap())
        model is String -> File(model.removePrefix("file://")).readBytes()
        model is File -> model.readBytes()
        else -> throw GlideException("Cannot load $model")
    }

    private fun download(url: String, headers: Map<String, String>): ByteArray {
        val request = Request.Builder().url(url).apply { headers.forEach { (name, value) -> header(name, value) } }.build()
        Glide.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw GlideException("HTTP ${response.code} for $url")
            return response.body!!.bytes()
        }
    }

    /**
     * This stub decodes at full size, while Glide by default downsamples to the target's size.
     */
    private fun decode(bytes: ByteArray): Bitmap =
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw GlideException("Cannot decode $model")

    private fun dataSource(): DataSource =
            if (model is GlideUrl || (model as? String)?.startsWith("http") == true) DataSource.REMOTE else DataSource.LOCAL

    private class Result<T>(val resource: T?, val error: GlideException?)

    companion object {
        private val main by lazy { Handler(Looper.getMainLooper()) }
        private val latest = WeakHashMap<ImageView, Any>()
    }
}
