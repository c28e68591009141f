/*
 * Renders a horizontally scrolling strip of pictures, each with a cropped thumbnail, a rounded
 * overlay, an optional status icon and its comment below. Long-pressing a thumbnail or a comment
 * opens CommentDialog with that picture's comment, reached through the weak activity reference.
 * style chooses between a padded rounded card and a SectionComponent that shows title above the
 * same strip. Only activity() triggers a render; title(), pictures() and style() just store values
 * for the next one.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import br.com.pelnolio.pms.ui.components.views.columns.ComponentsDSL
import br.com.pelnolio.pms.ui.components.views.columns.GalleryBlockComponentHelper
import br.com.pelnolio.pms.ui.components.views.columns.GalleryColumnDep
import br.com.pelnolio.pms.ui.components.views.sections.SectionComponent
import br.com.pelnolio.pms.ui.dialogs.CommentDialog
import com.pelnolio.pms.sync.models.Picture
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

class PictureGalleryComponent(context: Context) : FrameLayoutComponent(context) {

    // Held weakly so the component does not keep the activity alive; the dialog is skipped once
    // the activity is gone.
    private var activity: WeakReference<ReactiveActivity>? = null
    private var style: Int = DEFAULT
    var title: String = ""
    var pictures: List<Picture> = emptyList()

    companion object : ComponentsDSL() {
        const val DEFAULT = 0
        const val SECTION_STYLE = 1
    }

    override fun view() {
        // Any value other than DEFAULT, not only SECTION_STYLE, selects the section layout.
        if (style == DEFAULT) {
            renderDefaultStyle()
        } else {
            renderSectionStyle()
        }
    }

    private fun renderDefaultStyle() {
        size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        padding(context.dp(R.dimen.padding_xx_default))
        backgroundResource(R.drawable.rounded_performance_details)
        renderPictures()
    }

    private fun renderPictures() {
        horizontalScrollView {
            linearLayout {
                size(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                orientation(LinearLayout.HORIZONTAL)
                // Each picture becomes a vertical column: the image block first, then its comment
                // text.
                pictures.forEachIndexed { i, picture ->
                    linearLayout {
                        size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        orientation(LinearLayout.VERTICAL)
                        addImageViewPicture(picture, i)
                        addPictureComment(picture)
                    }
                }
            }
        }
    }

    fun title(title: String) {
        this.title = title
    }

    fun pictures(pictures: List<Picture>) {
        this.pictures = pictures
    }

    fun activity(activity: WeakReference<ReactiveActivity>) {
        // WeakReference does not override equals, so this is an identity check: a new reference to
        // the same activity still replaces the field and re-renders.
        if (this.activity == activity)
            return
        this.activity = activity
        render()
    }

    fun style(style: Int) {
        this.style = style
    }

    private fun addImageViewPicture(picture: Picture, index: Int) {
        relativeLayout {
            size(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            margin(0, 0, context.dp(R.dimen.margin_xx_medium), 0)
            // Anvil runs init blocks once, when the view is created. The long-press listener is
            // therefore bound to the whole image block, overlay and icon included, and captures
            // this picture.
            init(PictureInitRunnable(picture, index))
            imageView {
                scaleType(ImageView.ScaleType.CENTER_CROP)
                GalleryBlockComponentHelper.pictureLayoutParams(context)
                init {
                    // The image is loaded only when the view is created, not on every render.
                    GalleryBlockComponentHelper.glideView(
                        context,
                        currentView<ImageView>(),
                        picture
                    )
                }
            }

            // rounded overlay drawn on top of the picture
            imageView {
                scaleType(ImageView.ScaleType.CENTER_CROP)
                GalleryBlockComponentHelper.pictureLayoutParams(context)
                backgroundResource(R.drawable.rounded_picture)
            }

            addPictureIcon(picture)
        }
    }

    private fun addPictureComment(picture: Picture) {
        textView {
            // Combines commentTextId with the picture id, so the id depends on which picture the
            // text belongs to.
            id(GalleryColumnDep.commentTextId + picture.id)
            size(context.dp(R.dimen.gallery_image_size), ViewGroup.LayoutParams.WRAP_CONTENT)
            // A null comment is shown as empty text.
            text(picture.comment ?: "")
            margin(
                0,
                context.dp(R.dimen.margin_small),
                context.dp(R.dimen.margin_xx_medium),
                0
            )
            ellipsize(TextUtils.TruncateAt.END)
            padding(context.dp(R.dimen.padding_default_views))
            gravity(Gravity.CENTER)
            textSize(context.sp(R.dimen.body_text_size_small))
            init(PictureCommentRunnable(picture))
        }
    }

    private fun addPictureIcon(picture: Picture) {
        val icon = GalleryBlockComponentHelper.pictureStatusImage(picture, true)

        imageView {
            id(GalleryColumnDep.pictureIconId)
            // The icon is shown only when pictureStatusImage returns a drawable; with null it is
            // hidden and gets no background.
            visibility(icon != null)
            size(
                context.dp(R.dimen.reset_icon_size),
                context.dp(R.dimen.reset_icon_size)
            )
            alignParentTop()
            // places the icon at the top right corner of the picture
            margin(context.dp(R.dimen.gallery_image_size) - context.dp(R.dimen.reset_icon_size), 0, 0, 0)
            icon?.let {
                backgroundResource(it)
            }
        }
    }

    private inner class PictureInitRunnable(
        val picture: Picture,
        val index: Int
    ) : Runnable {
        override fun run() {
            val viewGroup = currentView<ViewGroup>()
            viewGroup.setOnLongClickListener(View.OnLongClickListener {
                this@PictureGalleryComponent.showCommentDialog(picture)
                // Returning true consumes the long press, so no regular click follows it.
                return@OnLongClickListener true
            })
        }
    }

    private inner class PictureCommentRunnable(
        val picture: Picture
    ) : Runnable {
        override fun run() {
            val view = currentView<View>()
            // Opens the same dialog as the image block, bound once when the comment text is
            // created.
            view.setOnLongClickListener(View.OnLongClickListener {
                this@PictureGalleryComponent.showCommentDialog(picture)
                return@OnLongClickListener true
            })
        }
    }

    private fun showCommentDialog(picture: Picture) {
        val activity = activity?.get()

        // If no activity has been set yet, or it has been collected, nothing is shown.
        if (activity == null)
            return

        CommentDialog.show(activity, picture.comment ?: "")
    }

    private fun renderSectionStyle() {
        v(SectionComponent::class.java) {
            with(currentView<SectionComponent>()) {
                title(this@PictureGalleryComponent.title)
                // The section body holds the same picture strip as the default style, without the
                // card padding and background.
                body { renderPictures() }
                visible(true)
            }
        }
    }
}
