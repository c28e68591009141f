// Stand-in for Glide (com.bumptech.glide): the served jar needs AndroidX at run time, which is not
// reachable here. Only what the app calls: loads through OkHttp or from a file, decoded by BitmapFactory.
package com.bumptech.glide.request.target

/** A target that is not a view: the caller decides what to do with the resource. */
abstract class CustomTarget<T> : Target<T>
