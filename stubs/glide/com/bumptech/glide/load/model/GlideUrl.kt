// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide.load.model

/**
 * Glide rejects an empty url here; this stub accepts it.
 */
class GlideUrl(private val url: String, private val headers: Headers) {

    fun toStringUrl(): String = url

    fun getHeaders(): Map<String, String> = headers.getHeaders()

    override fun toString(): String = url
}
