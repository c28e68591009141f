/*
 * Shows a signature thumbnail for one column of a flexible record and opens SignatureActivity to
 * capture or remove it. On each state change, updateContent refreshes the record and, inside
 * render, loadThumbnail fills the shared signature and thumbnail fields that buildContent passes
 * to the Signature view. A click calls openSignatureActivity, which launches the activity and sets
 * a one-time result callback. That callback goes to handleSignatureResult, which either sends a
 * save action or reports removal through changeCallback.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.SignatureActivity

import com.pelnolio.pms.commons.utils.ImgUtil
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.extensions.findSignature

import java.io.File
import java.io.FileNotFoundException
import java.io.Serializable

import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

@Deprecated(message = "Will be changed for the new SignatureColumn soon.")
class SignatureColumnDep(context: Context) : ColumnScaffold(context, false) {

    companion object {
        /**
         * Generated once per process and shared by every instance; handleSignatureResult ignores
         * results that carry any other request code.
         */
        val requestSignatureCode: Int = View.generateViewId()
    }

    var signature: Picture? = null

    private var thumbnail: Bitmap? = null

    fun init(state: AppState) {
        updateContent(state)
    }

    val thumb: Bitmap?
        get() = thumbnail

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return when {
            getContent(newState) != getContent(oldState) -> true
            // Also re-render when the record's flexibleColumns change, because
            // getValueReferenceSignature reads them when building the activity input.
            flexibleEditable?.flexibleColumns != newState.getFlexible(flexibleEditable)?.flexibleColumns -> true
            else -> false
        }
    }

    override fun onChanged(state: AppState) {
        updateContent(state)
    }

    private fun updateContent(state: AppState) {
        flexibleEditable = state.getFlexible(flexibleEditable)
        // The thumbnail is loaded inside the render block, so buildContent reads the updated
        // signature and thumbnail fields.
        render { loadThumbnail() }
    }

    override fun buildContent() {
        // Nothing is built until an eavColumn is set.
        eavColumn ?: return
        DSL.v(Signature::class.java) {
            val signatureView = Anvil.currentView<Signature>()
            signatureView.editable(editable)
            val bmpThumb = thumbnail
            if (bmpThumb != null) signatureView.thumbnail(bmpThumb)
            val picture = signature
            if (picture != null) signatureView.signature(picture)
            // BaseDSL.init runs only when the view is first created, so the click listener is
            // attached once and not on every render.
            BaseDSL.init {
                Anvil.currentView<View>().setOnClickListener { openSignatureActivity() }
            }
            signatureView.renderIfChanged()
        }
    }

    internal fun openSignatureActivity() {
        val flexibleEditable = this.flexibleEditable ?: return
        val activity = activity?.get() ?: return
        if (!activity.askPermissions(3)) return

        // With no signature yet, a new Picture is linked to the record by its id and class simple
        // name. The activity gets a copy carrying the value reference, and the field itself is
        // left unchanged.
        val picture = signature ?: newSignature(flexibleEditable)
        val signatureCopy = picture.copy(valueReference = getValueReferenceSignature(picture))

        activity.startActivityForResult(Intent(activity, SignatureActivity::class.java).apply {
            putExtra("signature", signatureCopy as Serializable)
        }, requestSignatureCode)
        // The callback clears itself before handling, so only the first result after this launch
        // reaches this column.
        activity.onActivityResult = { requestCode, resultCode, data ->
            activity.onActivityResult = null
            handleSignatureResult(requestCode, resultCode, data)
        }
    }

    internal fun handleSignatureResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val flexibleEditable = this.flexibleEditable ?: return
        val eavColumn = this.eavColumn ?: return
        if (requestCode != requestSignatureCode) return

        when (resultCode) {
            // Saving needs a name; the bytes are passed on even when null.
            SignatureActivity.RESULT_SAVED -> if (data != null) {
                val signatureBytes = data.getByteArrayExtra("signatureBytes")
                val signatureName = data.getStringExtra("name")
                if (signatureName != null) ActionCreator.instance.saveSignatureDep(flexibleEditable, eavColumn, signatureName, signatureBytes)
            }
            // A removal is reported as a null change, not as an action.
            SignatureActivity.RESULT_REMOVED -> changeCallback?.invoke(null)
        }
    }

    private fun newSignature(editable: FlexibleEditable) = Picture(
            imageableId = editable.id,
            imageableType = editable.javaClass.simpleName)

    private fun loadThumbnail() {
        val propertyName = eavColumn?.description ?: return
        val activity = activity?.get() ?: return
        // Loading needs the column description, which is the key used to find the record's
        // signature, a live activity and granted permissions.
        if (!activity.askPermissions(3)) return

        signature = signature.change(flexibleEditable?.findSignature(propertyName))

        // Without a local file path, the current thumbnail is kept.
        val filePath = signature?.localFilePath ?: return
        try {
            thumbnail = thumbnail.change(ImgUtil.getBitmap(
                    File(filePath),
                    context.dp(R.dimen.sign_thumbnail_height)))
        } catch (e: FileNotFoundException) {
            // A missing file is only logged, and the previous thumbnail stays.
            Log.e("javaClass", e.message, e)
        }
    }

    override fun flexibleEditable(flexibleEditable: FlexibleEditable) {
        val previous = this.flexibleEditable
        super.flexibleEditable(flexibleEditable)
        // The thumbnail is reloaded only when the signatures list differs from the previous
        // record's list.
        if (previous?.signatures != flexibleEditable.signatures) loadThumbnail()
    }

    fun setSigna(signature: Picture) {
        this.signature = this.signature.change(signature)
    }

    fun setThumb(thumb: Bitmap) {
        this.thumbnail = thumbnail.change(thumb)
    }

    @Suppress("FoldInitializerAndIfToElvis")
    fun getValueReferenceSignature(signature: Picture): String {
        // Without metadata, the reference is the picture's comment, or "" if there is none.
        // Otherwise metadata is a key into flexibleColumns. For example, a metadata key whose
        // column holds 42 gives "42", and a missing key gives "".
        if (eavColumn?.metadata.isNullOrBlank()) return signature.comment ?: return ""

        val columns = flexibleEditable?.flexibleColumns ?: return ""
        val value = columns[eavColumn?.metadata ?: return ""] ?: return ""
        return value.toString()
    }

    override fun backgroundResource() = android.R.color.transparent
}

/**
 * Declares this column in a layout; func receives the SignatureColumnDep to configure it.
 */
fun signatureBlockComponentDep(func: (SignatureColumnDep) -> Unit) {
    highOrderLinearComponent<SignatureColumnDep>(func)
}
