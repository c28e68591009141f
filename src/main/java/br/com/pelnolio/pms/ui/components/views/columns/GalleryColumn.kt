/*
 * Shows, in a column, the pictures attached to a flexible editable entity under a key taken from
 * the column's description. init and onChanged both go through updateContent, which stores the
 * entity and the current picture list from app state. buildContent then embeds a Gallery wired to
 * this column's callbacks. Taking a photo starts a pick through ActionCreator, registers a
 * one-shot activity-result handler, and turns the returned file path into a new Picture passed to
 * createPicture. Removing a picture dispatches removeLocalPicture, and hasChanged compares picture
 * lists and content between states to decide on a refresh.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.extensions.getFlexibleEditable
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.utils.CameraIntent
import com.pelnolio.pms.commons.extensions.toImmutableList
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL

class GalleryColumn(context: Context) : ColumnScaffold(context, false) {

    var pictures: List<Picture> = listOf()

    fun init(state: AppState, eavColumn: EavColumn, flexible: FlexibleEditable) {
        // A column without a description uses an empty key.
        val key = eavColumn.description ?: ""
        updateContent(state, flexible, key)
    }

    override fun buildContent() {
        // Nothing is rendered until both the entity and the activity are available.
        this.flexibleEditable?.let { flexible ->
            this.activity?.get()?.let { activity ->
                DSL.v(Gallery::class.java, Anvil.Renderable {
                    val gallery = Anvil.currentView<Gallery>()
                    gallery.pictures(pictures)
                    gallery.pickPicture { clickTakePhoto(activity) }
                    gallery.onRemovePicture { removePicture(it, flexible) }
                    // Comment edits are ignored in this column.
                    gallery.updateComment { _, _ -> }
                    gallery.activity(activity)
                    gallery.editable(editable)
                    // The gallery re-renders only if its own change checks report a difference.
                    gallery.renderIfChanged()
                })
            }
        }
    }

    /**
     * Does nothing when no column is set.
     */
    private fun removePicture(picture: Picture, flexible: FlexibleEditable) {
        this.eavColumn?.let { column ->
            ActionCreator.getInstance().removeLocalPicture(flexible, column, picture)
        }
    }

    private fun clickTakePhoto(activity: ReactiveActivity) {
        // Returns early when the permission check fails, so no pick starts and no handler is
        // registered.
        if (!activity.askPermissions(2)) return
        ActionCreator.getInstance().pickPhoto(activity)
        // The handler is registered right after the pick starts, so the pick's result is routed to
        // handlePictureResult.
        activity.setOnActivityResult { requestCode, resultCode, data ->
            handlePictureResult(activity, requestCode, resultCode, data)
        }
    }

    private fun handlePictureResult(
            activity: ReactiveActivity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        if (!activity.askPermissions(2))
            return
        CameraIntent.handleTakeFileResult(activity, requestCode, resultCode, data) { filePath ->
            this.flexibleEditable?.let { flexible ->
                this.eavColumn?.let { column ->
                    Picture.new(DpmsApplication.redukt.state, flexible, column, filePath).also { picture ->
                        ActionCreator.getInstance().createPicture(picture, flexible, column)
                    }
                }
            }
        }
        // Clears the handler after every result, whether or not a picture was created, so later
        // results from other sources do not reach this column.
        activity.setOnActivityResult(null)
    }

    override fun  onChanged(state: AppState) {
        this.flexibleEditable?.let { flexible ->
                this.eavColumn?.description?.let { key ->
                    updateContent(state, flexible, key)
                    renderIfChanged()
                }
        }
    }

    /**
     * Looks the entity up in the given state and returns an empty list when it is absent there.
     */
    private fun getPictures(state: AppState, key: String): List<Picture> {
        return state.getFlexible(this.flexibleEditable)?.let { flexible ->
            state.getPictures(flexible, key)
        } ?: listOf()
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        this.eavColumn?.description?.let { key ->
            val oldImages: List<Picture> = getPictures(oldState, key)
            val newImages: List<Picture> = getPictures(newState, key)
            // True when the pictures differ between the two states, when the new state's pictures
            // differ from those shown now, or when the content differs between states. A column
            // without a description never reports a change.
            return newImages != oldImages || newImages != pictures || getContent(newState) != getContent(oldState)
        }
        return false
    }

    private fun updateContent(
            state: AppState,
            flexible: FlexibleEditable,
            key: String
    ) {
        // Prefers the entity's copy from the current state and falls back to the one passed in.
        val flexibleEditable = state.getFlexibleEditable(flexible) ?: flexible
        val newPictures = getPictures(state, key)
        this.flexibleEditable = change(this.flexibleEditable, flexibleEditable)
        render {
            this.pictures = change(this.pictures, newPictures.toImmutableList())
        }
    }

    override fun backgroundResource(): Int {
        // A transparent background lets the column sit on whatever is behind it.
        return android.R.color.transparent
    }
}
