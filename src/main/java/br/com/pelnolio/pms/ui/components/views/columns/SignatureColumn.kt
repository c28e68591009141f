/*
 * Binds one signature picture from the app state to a Signature view and captures new signatures
 * through SignatureActivity. State changes reach updateContent or the flexibleEditable override,
 * which refresh flexibleEditable and call loadThumbnail. loadThumbnail looks up the signature by
 * the column description and loads its thumbnail. buildContent then pushes signature, thumbnail
 * and editable into the Signature view. A tap opens SignatureActivity with a copy of the
 * signature. Its one-shot result callback saves the returned bytes to a file, builds a new Picture
 * and dispatches createPicture.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.SignatureActivity
import br.com.pelnolio.pms.utils.PictureUtil
import com.pelnolio.pms.commons.extensions.then
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.io.FileNotFoundException
import java.io.Serializable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

class SignatureColumn(context: Context) : ColumnScaffold(context, false) {

    companion object {
        val requestSignatureCode = LinearLayout.generateViewId()
    }

    private var signature: Picture? = null
    private var thumbnail: Bitmap? = null

    fun init(state: AppState) {
        updateContent(state)
    }

    // Until a signature with a uuid is held, this returns false. The first signature therefore
    // arrives through the flexibleEditable override or updateContent.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        val signs = this.signature ?: return false
        val key = signs.uuid ?: return false
        return newState.getSignatureByUuid(key) != oldState.getSignatureByUuid(key)
    }

    override fun onChanged(state: AppState) {
        updateContent(state)
    }

    private fun updateContent(state: AppState) {
        flexibleEditable = state.getFlexible(this.flexibleEditable)
        render { loadThumbnail() }
    }

    override fun buildContent() {
        // Nothing is drawn until an eav column is set.
        eavColumn ?: return
        v(Signature::class.java) {
            val signatureView = Anvil.currentView<Signature>()
            signatureView.editable(editable)
            signatureView.thumbnail(thumbnail)
            signatureView.signature(signature)

            // Anvil runs init only when the view is first created, so the click listener is
            // attached once.
            init { Anvil.currentView<View>().setOnClickListener { openSignatureActivity() } }
            signatureView.renderIfChanged()
        }
    }

    internal fun openSignatureActivity() {
        val activity = activity?.get() ?: return
        if (activity.askPermissions(3) == false) return

        // The copy carries a valueReference from getValueReferenceSignature. With no signature, a
        // null extra is sent.
        val s = signature?.copy(valueReference = getValueReferenceSignature(signature))
        val intent = Intent(activity, SignatureActivity::class.java)
        intent.putExtra("signature", s as Serializable?)
        activity.startActivityForResult(intent, requestSignatureCode)
        // This replaces any callback already on the activity and clears itself on the first
        // result, so each open gets at most one result. Only the request code is checked later;
        // the result code is ignored.
        activity.onActivityResult = { request, _, data ->
            activity.onActivityResult = null
            handleSignatureResult(request, data)
        }
    }

    internal fun handleSignatureResult(request: Int, data: Intent?) {
        // Results for other requests are dropped, and the callback has already been cleared.
        if (request != requestSignatureCode) return

        val fe = flexibleEditable ?: return
        val eavColumn = eavColumn ?: return

        data?.apply {
            // If the bytes or the name are missing, the block exits and no picture is created or
            // dispatched.
            val signatureBytes = getByteArrayExtra("signatureBytes") ?: return@apply
            val name = getStringExtra("name") ?: return@apply
            val sign = Picture.new(DpmsApplication.redukt.state, fe, eavColumn,
                name = name, isSignature = true)
            // The file is written using sign, and copyWithFileInfo then attaches the returned file
            // info. The local field is updated before the createPicture dispatch.
            val fileInfo = PictureUtil.saveSignatureToFile(context, signatureBytes, sign)
            val picture = sign.copyWithFileInfo(fileInfo)
            signature = change(signature, picture)

            ActionCreator.instance.createPicture(picture, fe, eavColumn)
        }
    }

    private fun loadThumbnail() {
        val state = DpmsApplication.redukt.state
        // The signature is looked up by the column's description. Without one, or without a
        // flexibleEditable, nothing changes.
        val signKey = this.eavColumn?.description ?: return
        val fe = flexibleEditable ?: return

        val activity = activity?.get() ?: return
        if (!activity.askPermissions(3)) return

        // Refreshed from the current state. It stops here, with no thumbnail, when the state holds
        // no signature for this column's description.
        signature = change(signature, state.getSignature(fe, signKey))
        // With no signature the thumbnail is cleared, so Signature shows its empty placeholder
        // instead of a stale bitmap.
        val sign = signature ?: run { thumbnail = change(thumbnail, null); return }

        try {
            // The decode height is sign_thumbnail_height, the same dimen Signature uses for the
            // image view's width.
            thumbnail = change(thumbnail, sign.getThumbnail(context.dp(R.dimen.sign_thumbnail_height)))
        } catch (e: FileNotFoundException) {
            Log.e("javaClass", e.message, e)
        }

    }

    override fun flexibleEditable(flexibleEditable: FlexibleEditable) {
        // The old value is captured before super replaces it. A reload happens only when the
        // signatures differ, so a null old value and null new signatures compare equal and skip
        // the reload.
        val oldFex = this.flexibleEditable
        super.flexibleEditable(flexibleEditable)

        (oldFex?.signatures != flexibleEditable.signatures) then { loadThumbnail() }
    }

    override fun backgroundResource() = android.R.color.transparent

    fun getSignature(): Picture? {
        return signature
    }

    fun setSignature(signature: Picture) {
        this.signature = change(this.signature, signature)
    }

    fun getThumbnail(): Bitmap? {
        return thumbnail
    }

    fun setThumbnail(thumbnail: Bitmap) {
        this.thumbnail = change(this.thumbnail, thumbnail)
    }

    // If the column metadata is blank, this returns the signature's comment. Otherwise it looks up
    // the flexible column keyed by the metadata and stringifies it, for example metadata "x" with
    // flexibleColumns["x"] = 42 gives "42". Any missing piece yields an empty string.
    fun getValueReferenceSignature(signature: Picture?): String {
        signature ?: return ""
        val metadata = eavColumn?.metadata

        return (if (metadata.isNullOrBlank()) {
            signature.comment ?: return ""
        } else {
            val fe = flexibleEditable ?: return ""
            val flexibleColumns = fe.flexibleColumns ?: return ""
            flexibleColumns[eavColumn?.metadata] ?: return ""
        }).toString()
    }
}
