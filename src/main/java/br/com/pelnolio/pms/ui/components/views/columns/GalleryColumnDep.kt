/*
 * Shows one EAV column's pictures in a Gallery view and turns gallery events into ActionCreator
 * calls. init and onChanged both go through updateContent, which re-reads the flexible editable
 * from the app state, collects that column's pictures by the column description and re-renders.
 * buildContent binds the Gallery to the current pictures, the editable flag and the activity.
 * Taking a photo registers an activity-result handler whose callback builds a new Picture and
 * passes it to changeCallback. hasChanged compares pictures and content between the old and new
 * state.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.content.Intent
import android.view.View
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
import com.pelnolio.pms.sync.models.extensions.picturesByColumn
import trikita.anvil.Anvil.currentView
import trikita.anvil.DSL.v

@Deprecated("Will be changed for the new GalleryColumn soon.")
class GalleryColumnDep(
        context: Context): ColumnScaffold(context, false) {

    companion object {
        /**
         * These ids live in the companion object, so every instance of this column shares the same
         * three values.
         */
        val pictureIconId = View.generateViewId()

        val commentTextId = View.generateViewId()

        val imageGallery = View.generateViewId()
    }

    /**
     * Pictures last handed to the Gallery; updateContent replaces them inside its render block.
     */
    var pictures: List<Picture> = emptyList()

    fun init(state: AppState, eavColumn: EavColumn, flexible: FlexibleEditable) {
        val columnDescription = eavColumn.description
        // A missing description is passed on as an empty string, so the update still runs.
        updateContent(state, flexible, columnDescription ?: "")
    }

    override fun buildContent() {
        // Nothing is drawn until updateContent has set flexibleEditable and an activity is
        // available.
        val flexibleEditable = this.flexibleEditable ?: return
        val activity = this.activity?.get() ?: return

        v(Gallery::class.java) {
            val gallery = currentView<Gallery>()
            gallery.pictures(this.pictures)
            gallery.pickPicture {
                clickTakePhoto(activity)
            }
            gallery.onRemovePicture {
                removePicture(it, flexibleEditable)
            }
            gallery.updateComment { picture, comment ->
                ActionCreator.getInstance().savePictureCommentDep(picture, comment)
            }
            gallery.activity(activity)
            gallery.editable(editable)
            gallery.renderIfChanged()
        }
    }

    private fun removePicture(picture: Picture, flexibleEditable: FlexibleEditable) {
        val eavColumn = this.eavColumn ?: return
        ActionCreator.getInstance().removeLocalPictureDep(
                flexibleEditable, eavColumn, picture)
    }

    private fun clickTakePhoto(activity: ReactiveActivity) {
        // If askPermissions returns false, no photo is picked and no result handler is registered.
        if (!activity.askPermissions(2)) {
            return
        }

        ActionCreator.getInstance().pickPhoto(activity)
        // The handler is registered after the pick is started and is cleared again in
        // handlePictureResult.
        activity.setOnActivityResult { requestCode, resultCode, data ->
            handlePictureResult(activity, requestCode, resultCode, data)
        }
    }

    private fun handlePictureResult(activity: ReactiveActivity, requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if (!activity.askPermissions(2)) {
            return
        }

        // The callback creates a Picture from the global redukt state only when both
        // flexibleEditable and eavColumn are set; otherwise it returns without calling
        // changeCallback.
        CameraIntent.handleTakeFileResult(activity, requestCode, resultCode, imageReturnedIntent, {
            val flexibleEditable = this.flexibleEditable ?: return@handleTakeFileResult
            val eavColumn = this.eavColumn ?: return@handleTakeFileResult

            val newPicture = Picture.new(DpmsApplication.redukt.state, flexibleEditable, eavColumn, it)
            changeCallback?.invoke(newPicture)
        })
        // This line is reached only when permissions pass; the early return above leaves the
        // handler registered.
        activity.setOnActivityResult(null)
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // True when the column's pictures differ between the two states, when the shown list
        // differs from the new state's, or when content changed; false when there is no
        // description.
        return eavColumn?.description?.let { description ->
            getPictures(newState, description) != getPictures(oldState, description) ||
                    this.pictures != getPictures(newState, description) ||
                    getContent(newState) != getContent(oldState)
        }?: return false
    }

    override fun onChanged(state: AppState) {
        val flexibleEditable = this.flexibleEditable ?: return
        val columnDescription = this.eavColumn?.description ?: return
        updateContent(state, flexibleEditable, columnDescription)
        renderIfChanged()
    }

    private fun updateContent(newState: AppState, flexibleEditable: FlexibleEditable, columnDescription: String) {
        // The stored editable is refreshed from the new state so later picture lookups use its
        // current version.
        this.flexibleEditable = this.flexibleEditable.change(newState.getFlexibleEditable(flexibleEditable))

        val pictures = ArrayList<Picture>()
        // A null result, when the editable is not found in the state, leaves the list empty.
        getPictures(newState, columnDescription)?.apply { pictures.addAll(this) }

        render {
            this.pictures = this.pictures.change(pictures.toImmutableList())
        }
    }

    private fun getPictures(newState: AppState, description: String): List<Picture>? {
        // Before flexibleEditable is set this returns an empty list, so both states compare equal
        // in hasChanged.
        val flexibleEditable = this.flexibleEditable ?: return emptyList()
        return newState.getFlexibleEditable(flexibleEditable)?.picturesByColumn(description)
    }

    override fun backgroundResource(): Int = android.R.color.transparent

}
