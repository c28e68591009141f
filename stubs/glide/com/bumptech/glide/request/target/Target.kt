// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide.request.target

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition

/**
 * Glide's Target also has onLoadFailed and size callbacks.
 */
interface Target<R> {
    fun onResourceReady(resource: R, transition: Transition<in R>?)

    fun onLoadCleared(placeholder: Drawable?)
}
