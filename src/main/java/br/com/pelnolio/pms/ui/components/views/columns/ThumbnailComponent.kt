/*
 * Draws one gallery picture, with its comment below and a status icon over the image's top-right
 * corner. params stores the picture and editable flag and re-renders; view() draws nothing until a
 * picture is set. The image loads only when its tag differs from the picture's uuid, so re-renders
 * of the same picture do not load it again. Click handlers are attached once and read the fields
 * when fired, so they act on the latest picture and flag. The activity is held weakly, and the
 * comment dialog is skipped once it is gone.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.dialogs.CommentDialog
import com.pelnolio.pms.sync.models.Picture
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * One picture of a gallery: a long press edits its comment, the corner icon removes it.
 */
class ThumbnailComponent(context: Context) : LinearLayoutComponent(context) {

    companion object {
        /**
         * One id shared by all thumbnails, so the icon can align to the image within its own
         * relative layout; generateViewId gives a value that does not clash with resource ids.
         */
        val thumbnailImageId = View.generateViewId()
    }

    private var picture: Picture? = null
    private var editable = false
    private var activity: WeakReference<ReactiveActivity>? = null
    private var onRemovePicture: ((Picture) -> Unit)? = null
    private var updateComment: ((Picture, String) -> Unit)? = null

    override fun view() {
        val picture = picture ?: return
        size(WRAP_CONTENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        margin(0, 0, context.dp(R.dimen.margin_xx_medium), 0)
        relativeLayout {
            size(WRAP_CONTENT, WRAP_CONTENT)
            imageView {
                id(thumbnailImageId)
                scaleType(ImageView.ScaleType.CENTER_CROP)
                GalleryBlockComponentHelper.pictureLayoutParams(context)
                // The uuid tag marks what the view already shows: a re-render with the same uuid
                // skips the load, while a picture with another uuid replaces the tag and loads.
                if (Anvil.currentView<ImageView>().tag != picture.uuid) {
                    Anvil.currentView<ImageView>().tag = picture.uuid
                    GalleryBlockComponentHelper.glideView(context, Anvil.currentView(), picture)
                }
                init {
                    Anvil.currentView<View>().setOnLongClickListener {
                        showComment()
                        true
                    }
                }
            }
            // The icon is chosen from the picture and the editable flag; when it is null the icon
            // view is hidden and no background is set.
            val icon = GalleryBlockComponentHelper.pictureStatusImage(picture, editable)
            imageView {
                size(context.dp(R.dimen.reset_icon_size), context.dp(R.dimen.reset_icon_size))
                alignTop(thumbnailImageId)
                alignRight(thumbnailImageId)
                visibility(icon != null)
                icon?.let { backgroundResource(it) }
                init {
                    Anvil.currentView<View>().setOnClickListener {
                        // Reads the fields instead of the local picture, since this listener is
                        // set once and must act on later pictures and flags.
                        val current = this@ThumbnailComponent.picture
                        if (this@ThumbnailComponent.editable && current != null) onRemovePicture?.invoke(current)
                    }
                }
            }
        }
        textView {
            size(context.dp(R.dimen.gallery_image_size), WRAP_CONTENT)
            gravity(Gravity.CENTER)
            maxLines(1)
            ellipsize(TextUtils.TruncateAt.END)
            text(picture.comment ?: "")
        }
    }

    private fun showComment() {
        val picture = picture ?: return
        val activity = activity?.get() ?: return
        // When not editable the dialog gets null instead of a save callback, and the current
        // comment, or an empty string, is shown.
        CommentDialog.show(activity, picture.comment ?: "", if (editable) { comment -> updateComment?.invoke(picture, comment) } else null)
    }

    fun params(picture: Picture, index: Int, total: Int, editable: Boolean) {
        this.picture = change(this.picture, picture)
        this.editable = change(this.editable, editable)
        // Re-render is requested here, so callers need no separate call after params.
        renderIfChanged()
    }

    fun activity(activity: ReactiveActivity) {
        // Held weakly so this view does not keep the activity alive; showComment returns early
        // once it is cleared.
        this.activity = WeakReference(activity)
    }

    fun onRemovePicture(onRemovePicture: (Picture) -> Unit) {
        this.onRemovePicture = onRemovePicture
    }

    fun updateComment(updateComment: (Picture, String) -> Unit) {
        this.updateComment = updateComment
    }
}
