/*
 * Builds Glide image loads for gallery pictures and picks a status icon for each picture. A
 * picture with a non-empty local path is loaded from that path. Otherwise its server path is
 * turned into a GlideUrl that carries project and subproject query parameters and an Authorization
 * header, both read from the global app state at call time. glideView loads into an ImageView and
 * reports success or failure through an optional callback, while glideBitmap always treats its
 * path as remote and delivers only a successful Bitmap. Caching is turned off for the view loads.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.utils.GlideApp
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.pelnolio.pms.sync.models.Picture
import trikita.anvil.DSL

object GalleryBlockComponentHelper {

    fun pictureLayoutParams(context: Context) {
        DSL.size(context.dp(R.dimen.gallery_image_size), context.dp(R.dimen.gallery_image_size))
    }

    /**
     * The checks run in priority order: a picture that is both uploading and in sync error shows
     * the syncing icon. The editable icon appears only when no sync flag is set, and null means no
     * status icon at all.
     */
    fun pictureStatusImage(picture: Picture, editable: Boolean): Int? {
        return when {
            picture.isUploading -> R.drawable.ic_sync_circle
            picture.syncError -> R.drawable.ic_sync_problem_circle
            picture.isUploaded -> R.drawable.ic_check_circle
            editable -> R.drawable.ic_cancel_white
            else -> null
        }
    }

    /**
     * Reads the current app state on every call and appends the query with "?", so the given url
     * must not already have a query. For ids 3 and 7 the result is url +
     * "?project_id=3&subproject_id=7".
     */
    fun glideUrl(url: String): GlideUrl {
        return DpmsApplication.redukt.state.let { state ->
            GlideUrl(
                    url + "?project_id=${(state.subproject?.projectId.toString())}&subproject_id=${(state.subproject?.id.toString())}",
                    LazyHeaders.Builder().addHeader("Authorization", state.user?.credentials ?: "").build()
            )
        }
    }

    /**
     * On a failed load, Glide shows the empty_picture drawable in the target view.
     */
    fun glideOptions(): RequestOptions {
        return RequestOptions()
                .error(R.drawable.empty_picture)
    }

    /**
     * A non-null, non-empty localFilePath wins; only otherwise is filePath used as a remote path.
     */
    private fun loadFilePath(picture: Picture): Any {
        (!picture.localFilePath.isNullOrEmpty()).let { usingLocalPicture ->
            return if (usingLocalPicture) loadFilePath(picture.localFilePath.toString(), usingLocalPicture)
            else loadFilePath(picture.filePath.toString(), usingLocalPicture)
        }
    }

    /**
     * A local path is returned as a plain String, which Glide loads directly. A remote path is
     * prefixed with the backend host and wrapped by glideUrl, so it carries the auth header.
     */
    fun loadFilePath(path: String, usingLocalPicture: Boolean): Any {
        return if (usingLocalPicture) path
        else glideUrl("https://backend.example$path")
    }

    fun glideView(
            context: Context,
            currentView: ImageView,
            picture: Picture,
            callback: ((Boolean) -> Unit)? = null
    ) {
        // With both the disk and memory caches skipped, every call fetches the image again instead
        // of reusing a cached copy.
        GlideApp
                .with(context)
                .load(loadFilePath(picture))
                .apply(glideOptions())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its default handling, so the
                        // error drawable from glideOptions is still set on the view.
                        callback?.invoke(false)
                        return false
                    }

                    override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        callback?.invoke(true)
                        // Returning false lets Glide place the drawable into currentView as usual
                        // after the callback runs.
                        return false
                    }
                })
                .into(currentView)
    }

    /**
     * The path is always treated as remote. There is no failure override, so on failure
     * successCallback is simply never called.
     */
    fun glideBitmap(context: Context, filePath: String, successCallback: (Bitmap) -> Unit) {
        GlideApp
                .with(context)
                .asBitmap()
                .load(loadFilePath(filePath, usingLocalPicture = false))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        successCallback(resource)
                    }

                    // No view holds the bitmap, so there is nothing to clear
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
    }
}
