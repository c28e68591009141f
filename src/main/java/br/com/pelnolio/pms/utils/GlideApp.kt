/*
 * Returns Glide's RequestManager for a context through one call site.
 */
package br.com.pelnolio.pms.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideApp {

    fun with(context: Context): RequestManager = Glide.with(context)
}
