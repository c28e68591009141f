/*
 * Renders a horizontally scrolling row of picture thumbnails followed by an add button, built with
 * Anvil's DSL. A parent sets the flags, callbacks and activity, then calls pictures(), which is
 * the only member that goes through render; the other setters just store values that the next
 * render reads. Each thumbnail gets its picture, its index, the total count and the editable flag.
 * Remove and comment events from a thumbnail are forwarded to the callbacks stored here. The
 * activity is held weakly and passed on to each thumbnail.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.Colors
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import com.pelnolio.pms.sync.models.Picture
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class Gallery(context: Context) : FrameLayoutComponent(context) {

    companion object {
        /**
         * Lives in the companion object, so the id is generated once and shared by the add button
         * of every Gallery instance.
         */
        val galleryAddButtonId: Int = View.generateViewId()
    }

    /**
     * Only pictures() replaces this list, inside render.
     */
    var pictureList: List<Picture> = listOf()
        private set
    /**
     * Weak, so the gallery does not keep the activity alive; thumbnails simply get no activity
     * once it is collected.
     */
    private var activity: WeakReference<ReactiveActivity>? = null
    private var editable = false
    private var onRemovePicture: ((Picture) -> Unit)? = null
    private var pickPicture: (() -> Unit)? = null
    private var updateComment: ((Picture, String) -> Unit)? = null

    override fun view() {
        DSL.horizontalScrollView {
            // Background and padding apply only in edit mode, so a read-only gallery has no frame.
            if (editable) {
                DSL.backgroundResource(R.drawable.background_rounded_white)
                DSL.padding(context.dp(R.dimen.padding_medium))
            }
            DSL.linearLayout {
                DSL.size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                DSL.orientation(LinearLayout.VERTICAL)
                DSL.linearLayout {
                    DSL.tag(GalleryColumnDep.imageGallery)
                    DSL.size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    DSL.linearLayout {
                        DSL.size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        // The index and pictureList.size let each thumbnail know its position, for
                        // example index 2 of 3.
                        pictureList.forEachIndexed { index, picture ->
                            DSL.v(ThumbnailComponent::class.java, Anvil.Renderable {
                                val thumbnail = Anvil.currentView<ThumbnailComponent>()
                                thumbnail.params(picture, index, pictureList.size, editable)
                                activity?.get()?.apply {
                                    thumbnail.activity(this)
                                }
                                // These lambdas read the callback fields when an event fires, so a
                                // callback assigned after this render is still the one invoked.
                                thumbnail.onRemovePicture { removed -> onRemovePicture?.invoke(removed) }
                                thumbnail.updateComment { changed, comment -> updateComment?.invoke(changed, comment) }
                            })
                        }
                        addPictureButton()
                    }
                }
            }
        }
    }

    private fun addPictureButton() {
        DSL.imageView {
            DSL.id(galleryAddButtonId)
            GalleryBlockComponentHelper.pictureLayoutParams(context)
            DSL.padding(context.dp(R.dimen.padding_large))
            DSL.backgroundResource(R.drawable.background_dashed)
            DSL.imageResource(R.drawable.ic_simple_add_black_24dp)
            DSL.colorFilter(Colors.PELNOLIO_GREY)
            DSL.tag(R.drawable.add_pic)
            // Shown only when editable and fewer than five pictures exist: with 4 pictures the
            // button is visible, with 5 it is hidden.
            DSL.visibility(editable && pictureList.size < 5)
            // init runs when the view is created; the listener reads pickPicture at click time, so
            // it sees later assignments.
            BaseDSL.init {
                Anvil.currentView<View>().setOnClickListener { pickPicture?.invoke() }
            }
        }
    }

    fun pictures(pictures: List<Picture>) {
        render {
            pictureList = change(pictureList, pictures)
        }
    }

    fun pickPicture(pickPicture: () -> Unit) {
        this.pickPicture = pickPicture
    }

    fun onRemovePicture(onRemovePicture: (Picture) -> Unit) {
        this.onRemovePicture = onRemovePicture
    }

    fun updateComment(updateComment: (Picture, String) -> Unit) {
        this.updateComment = updateComment
    }

    /**
     * This does not trigger a render by itself; the new value shows on the next render, for
     * example one caused by pictures().
     */
    fun editable(editable: Boolean) {
        this.editable = editable
    }

    fun activity(activity: ReactiveActivity) {
        this.activity = WeakReference(activity)
    }
}
