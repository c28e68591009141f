// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide.request

class RequestOptions {
    internal var errorId = 0

    /** The drawable shown in the ImageView when a load fails. */
    fun error(resourceId: Int): RequestOptions {
        errorId = resourceId
        return this
    }
}
