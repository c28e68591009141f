// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide.request

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

/** Told the outcome of a load; returning true means the listener has handled it itself. */
interface RequestListener<R> {
    fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>?, isFirstResource: Boolean): Boolean

    fun onResourceReady(resource: R?, model: Any?, target: Target<R>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean
}
