// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class RequestManager internal constructor(private val context: Context) {

    fun asBitmap(): RequestBuilder<Bitmap> = RequestBuilder(context) { it }

    /**
     * This stub always gives a BitmapDrawable; Glide gives an animated drawable for a GIF.
     */
    fun load(model: Any?): RequestBuilder<Drawable> =
            RequestBuilder<Drawable>(context) { BitmapDrawable(context.resources, it) }.load(model)
}
